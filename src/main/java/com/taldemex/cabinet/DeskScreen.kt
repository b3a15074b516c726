/*
 * Builds the support desk: lists of clients and requests, a detail card for one request, and a
 * form card for services. All three lists come from one LaunchedEffect keyed on reloadKey, so each
 * server action started through run ends by bumping that key and refetching everything. Every
 * action goes through scope.report, which shows either the action's returned text or the error
 * text via onMessage. The request card edits string states filled by show, and the service form
 * keeps one state per ServiceFields key, filled by the edit callback and read back by save.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.json.JSONObject

/**
 * The service form keys; the same list creates the form states, fills them on edit, builds the
 * saved object and clears them on cancel, so a key added here reaches all four, though the card's
 * arguments still name each field.
 */
private val ServiceFields = listOf("title", "subtitle", "status", "note", "hint", "code", "phone", "email")

/**
 * Stores any value's toString into the state, so a null argument is stored as the text "null".
 */
private fun MutableState<String>.setter(): (Any?) -> Unit = { value = it.toString() }

// Clients, requests with the request card, and the services card.
@Composable
fun DeskScreen(token: String, onMessage: (String) -> Unit) {
    val scope = rememberCoroutineScope()
    // Bumping this restarts the loading effect, which fetches clients, requests and services
    // again.
    val reloadKey = remember { mutableIntStateOf(0) }
    val clients = remember { mutableStateOf(emptyList<JSONObject>()) }
    val requests = remember { mutableStateOf(emptyList<JSONObject>()) }
    val services = remember { mutableStateOf(JSONObject()) }
    // -1 marks that no client, request or service row has been picked yet.
    val selectedClientId = remember { mutableIntStateOf(-1) }
    val selectedRequestId = remember { mutableIntStateOf(-1) }
    val selectedServiceId = remember { mutableIntStateOf(-1) }
    // 0 means the service form holds a new service; any other value is written into the saved
    // object as its "id".
    val editingServiceId = remember { mutableIntStateOf(0) }
    val request = remember { mutableStateOf(JSONObject()) }
    // Kept as text because the detail card edits it and the API calls take the id as a string.
    val requestId = remember { mutableStateOf("") }
    val status = remember { mutableStateOf("") }
    val canEdit = remember { mutableStateOf(false) }
    val note = remember { mutableStateOf("") }
    val reason = remember { mutableStateOf("") }
    // One state per ServiceFields key, created once; getValue throws for a key that is not in the
    // list.
    val fields = remember { ServiceFields.associateWith { mutableStateOf("") } }
    val reload: () -> Unit = { reloadKey.intValue++ }
    // Reload runs only after the action returns, so a failed call shows its error and leaves the
    // lists as they are.
    fun run(action: suspend () -> String) = scope.report(onMessage) { action().also { reload() } }
    // optInt gives 0 when "id" is missing, so such a request is selected as 0 and its id shows as
    // "0".
    fun show(loaded: JSONObject) {
        request.value = loaded
        selectedRequestId.intValue = loaded.optInt("id")
        requestId.value = loaded.optInt("id").toString()
        status.value = loaded.optString("status")
        canEdit.value = loaded.optBoolean("can_edit")
        note.value = loaded.optString("note")
    }
    // The message is built after show, so it names the id and status from the server's reply, e.g.
    // approve on request 12 gives "Заявка №12: " followed by the returned status.
    fun act(action: String) = run {
        show(Spi4kaApi.csRequestAction(token, requestId.value, action, note.value, reason.value).obj("request"))
        "Заявка №${requestId.value}: ${status.value}"
    }
    // The three calls run in order; if one throws, the later lists are not loaded this time and
    // the earlier ones keep their new values.
    LaunchedEffect(reloadKey.intValue) {
        try {
            clients.value = objects(Spi4kaApi.desk(token, "clients").arr("clients"))
            requests.value = objects(Spi4kaApi.desk(token, "requests").arr("requests"))
            services.value = Spi4kaApi.desk(token, "services")
        } catch (e: Exception) {
            onMessage(e.message ?: "Не удалось загрузить заявки")
        }
    }
    // Recomputed on each recomposition; a reply without a "services" array gives an empty list.
    val serviceItems = objects(services.value.arr("services"))
    Column(Modifier.verticalScroll(rememberScrollState())) {
        Text("Клиенты")
        // A LazyColumn inside a vertically scrolling Column needs a bounded height, which
        // heightIn(max) gives it.
        LazyColumn(Modifier.heightIn(max = 160.dp)) {
            items(clients.value.size) {
                // The item factory is built and then called with the item scope, the index, the
                // current composer and a 0 mask; a selected entry that is not a JSONObject throws
                // on the cast.
                CsClientsCardItem(clients.value, selectedClientId.intValue, { c -> selectedClientId.intValue = (c as JSONObject).optInt("id") })(this, it, currentComposer, 0)
            }
        }
        Text("Заявки")
        LazyColumn(Modifier.heightIn(max = 200.dp)) {
            items(requests.value.size) {
                // Row delete sends "delete" for that row's id with an empty note and reason,
                // without opening it in the detail card.
                CsRequestsCardItem(
                    requests.value, selectedRequestId.intValue, { r -> show(r as JSONObject) },
                    { r -> run { Spi4kaApi.csRequestAction(token, (r as JSONObject).optInt("id").toString(), "delete", "", ""); "Заявка удалена" } },
                )(this, it, currentComposer, 0)
            }
        }
        // The edit toggle is set only by the exact value true; the open button fetches the request
        // whose id is in the text field, and the four buttons send approve, reject, close and
        // delete.
        CsRequestDetailCardContent(
            request.value, requestId.value, requestId.setter(), status.value, status.setter(), canEdit.value,
            { canEdit.value = it == true }, note.value, note.setter(),
            { run { show(Spi4kaApi.csRequest(token, requestId.value).obj("request")); "Заявка открыта" } },
            reason.value, reason.setter(), { act("approve") }, { act("reject") }, { act("close") }, { act("delete") },
        )(currentComposer, 0)
        val field = { key: String -> fields.getValue(key) }
        // Refresh reuses reload, and delete sends selectedServiceId, which is -1 until a service
        // row is picked.
        CsServicesCardContent(
            services.value, reload, serviceItems, selectedServiceId.intValue, { s -> selectedServiceId.intValue = (s as JSONObject).optInt("id") },
            field("title").value, field("title").setter(), field("subtitle").value, field("subtitle").setter(),
            field("status").value, field("status").setter(), field("note").value, field("note").setter(),
            field("hint").value, field("hint").setter(),
            {
                // Edit fills the form only when the selected id matches a loaded service;
                // otherwise nothing changes.
                serviceItems.firstOrNull { it.optInt("id") == selectedServiceId.intValue }?.let { service ->
                    editingServiceId.intValue = service.optInt("id")
                    // Keys the service lacks are filled with an empty string by optString.
                    ServiceFields.forEach { key -> field(key).value = service.optString(key) }
                }
            },
            {
                run {
                    // Values are trimmed before sending, so "  Wi-Fi " is saved as "Wi-Fi".
                    val service = JSONObject(ServiceFields.associateWith { field(it).value.trim() })
                    // A new service is sent without "id"; one opened by edit carries its id.
                    if (editingServiceId.intValue != 0) service.put("id", editingServiceId.intValue)
                    Spi4kaApi.csSaveService(token, service)
                    "Услуга сохранена"
                }
            },
            field("code").value, field("code").setter(), field("phone").value, field("phone").setter(),
            field("email").value, field("email").setter(),
            {
                // Cancel returns to new-service mode and empties every field.
                editingServiceId.intValue = 0
                ServiceFields.forEach { field(it).value = "" }
            },
            { run { Spi4kaApi.csDeleteService(token, selectedServiceId.intValue); "Услуга удалена" } },
        )(currentComposer, 0)
    }
}
