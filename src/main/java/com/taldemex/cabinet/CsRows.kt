/*
 * Turns a client, request or service object into one selectable ChannelRow, each run through
 * bridge with the caller's composer. A click passes the whole object back.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.*
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import org.json.JSONObject

fun CsClientRow(client: JSONObject, selected: Boolean, onClick: (Any?) -> Unit, composer: Composer, changed: Int) =
    bridge(composer, changed) {
        ChannelRow("${client.optString("name")} · ${client.optString("phone")}", selected) { onClick(client) }
    }

fun CsRequestRow(request: JSONObject, selected: Boolean, onClick: (Any?) -> Unit, onDelete: (Any?) -> Unit, composer: Composer, changed: Int) =
    bridge(composer, changed) {
        Row {
            // weight(1f) lets the row take the leftover width, so the delete button stays at the
            // end.
            Row(Modifier.weight(1f)) {
                ChannelRow("№${request.optInt("id")} ${request.optString("title")} — ${request.optString("status")}", selected) { onClick(request) }
            }
            // Reports the whole request to onDelete, separately from the row's own click.
            TextButton(onClick = { onDelete(request) }) { Text("✕") }
        }
    }

fun CsServiceRow(service: JSONObject, selected: Boolean, onClick: (Any?) -> Unit, composer: Composer, changed: Int) =
    bridge(composer, changed) {
        ChannelRow("${service.optString("title")} — ${service.optString("status")}", selected) { onClick(service) }
    }
