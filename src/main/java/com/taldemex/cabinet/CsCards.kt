/*
 * Lays out two cards of text fields and action buttons, one for a request and one for services.
 * Neither card holds state: every value comes in as a parameter, and every edit or click goes out
 * through a callback. Both cards run their content through bridge with the caller's composer and
 * change mask.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.unit.dp
import org.json.JSONObject

@Composable
private fun CsField(value: String, onChange: (Any?) -> Unit, label: String) =
    OutlinedTextField(value, { onChange(it) }, label = { Text(label) })

@Composable
private fun CsButtons(vararg buttons: Pair<String, () -> Unit>) = Row {
    buttons.forEach { (text, onClick) -> TextButton(onClick = onClick) { Text(text) } }
}

fun CsRequestDetailCard(
    data: JSONObject, id: String, onIdChange: (Any?) -> Unit, status: String, onStatusChange: (Any?) -> Unit,
    canEdit: Boolean, onCanEditChange: (Any?) -> Unit, note: String, onNoteChange: (Any?) -> Unit, onOpen: () -> Unit,
    reason: String, onReasonChange: (Any?) -> Unit, onApprove: () -> Unit, onReject: () -> Unit, onClose: () -> Unit,
    onDelete: () -> Unit, composer: Composer, changed: Int,
) = bridge(composer, changed) {
    Card(Modifier.padding(vertical = 4.dp)) {
        Column(Modifier.padding(8.dp)) {
            // trim drops the trailing space left when client_name is empty; when both fields are
            // empty, the header is just the prefix.
            Text("Заявка ${data.optString("title")} ${data.optString("client_name")}".trim())
            CsField(id, onIdChange, "Номер заявки")
            CsButtons("Открыть" to onOpen)
            CsField(status, onStatusChange, "Статус")
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The checkbox shows canEdit and reports the toggled Boolean; it changes on screen
                // only once the caller passes a new value.
                Checkbox(canEdit, { onCanEditChange(it) })
                Text("Можно изменять")
            }
            CsField(note, onNoteChange, "Заметка")
            CsField(reason, onReasonChange, "Причина отказа")
            CsButtons("Одобрить" to onApprove, "Отклонить" to onReject, "Закрыть" to onClose, "Удалить" to onDelete)
        }
    }
}

fun CsServicesCard(
    data: JSONObject, onRefresh: () -> Unit, items: List<Any?>, selectedId: Int, onSelect: (Any?) -> Unit,
    title: String, onTitleChange: (Any?) -> Unit, subtitle: String, onSubtitleChange: (Any?) -> Unit,
    status: String, onStatusChange: (Any?) -> Unit, note: String, onNoteChange: (Any?) -> Unit,
    hint: String, onHintChange: (Any?) -> Unit, onEdit: () -> Unit, onSave: () -> Unit,
    code: String, onCodeChange: (Any?) -> Unit, phone: String, onPhoneChange: (Any?) -> Unit,
    email: String, onEmailChange: (Any?) -> Unit, onCancel: () -> Unit, onDelete: () -> Unit,
    composer: Composer, changed: Int,
) = bridge(composer, changed) {
    Card(Modifier.padding(vertical = 4.dp)) {
        Column(Modifier.padding(8.dp)) {
            // Falls back to items.size when data has no total field.
            Text("Услуги: ${data.optInt("total", items.size)}")
            CsButtons("Обновить" to onRefresh)
            // Capped at 200 dp so that a long list scrolls inside the card.
            LazyColumn(Modifier.heightIn(max = 200.dp)) {
                // Each row is built by calling the result of CsServicesCardItem with the item
                // scope, the index, the current composer and a zero mask.
                items(items.size) { CsServicesCardItem(items, selectedId, onSelect)(this, it, currentComposer, 0) }
            }
            CsField(title, onTitleChange, "Название")
            CsField(subtitle, onSubtitleChange, "Подзаголовок")
            CsField(status, onStatusChange, "Статус услуги")
            CsField(note, onNoteChange, "Примечание")
            CsField(hint, onHintChange, "Подсказка")
            CsField(code, onCodeChange, "Код")
            CsField(phone, onPhoneChange, "Телефон услуги")
            CsField(email, onEmailChange, "Email услуги")
            CsButtons("Изменить" to onEdit, "Сохранить" to onSave, "Отмена" to onCancel, "Удалить услугу" to onDelete)
        }
    }
}
