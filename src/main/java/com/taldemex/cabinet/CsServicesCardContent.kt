/*
 * Bundles what the services card takes into one object that can be called with a Composer. This
 * covers its data, item list, selected id, text values with their change callbacks, and action
 * callbacks. Calling it passes each stored property to CsServicesCard under the matching parameter
 * name, together with the composer and change mask it receives. Nothing is read, checked or
 * altered on the way, and no state is shared between calls.
 */
package com.taldemex.cabinet

import androidx.compose.runtime.Composer
import org.json.JSONObject

/**
 * Every property is a val, so the values are fixed at construction; showing different text, items
 * or selection takes a new instance.
 */
class CsServicesCardContent(
    val data: JSONObject,
    val onRefresh: () -> Unit,
    val items: List<Any?>,
    val selectedId: Int,
    val onSelect: (Any?) -> Unit,
    val title: String,
    val onTitleChange: (Any?) -> Unit,
    val subtitle: String,
    val onSubtitleChange: (Any?) -> Unit,
    val status: String,
    val onStatusChange: (Any?) -> Unit,
    val note: String,
    val onNoteChange: (Any?) -> Unit,
    val hint: String,
    val onHintChange: (Any?) -> Unit,
    val onEdit: () -> Unit,
    val onSave: () -> Unit,
    val code: String,
    val onCodeChange: (Any?) -> Unit,
    val phone: String,
    val onPhoneChange: (Any?) -> Unit,
    val email: String,
    val onEmailChange: (Any?) -> Unit,
    val onCancel: () -> Unit,
    val onDelete: () -> Unit,
) : Function2<Composer, Int, Unit> {
    /**
     * Each call forwards the same stored values, so repeated calls on one instance differ only in
     * the composer and changed mask.
     */
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // composer and changed pass straight through. A new field has to be added both as a
        // property and as a named argument here.
        CsServicesCard(
                data = data,
                onRefresh = onRefresh,
                items = items,
                selectedId = selectedId,
                onSelect = onSelect,
                title = title,
                onTitleChange = onTitleChange,
                subtitle = subtitle,
                onSubtitleChange = onSubtitleChange,
                status = status,
                onStatusChange = onStatusChange,
                note = note,
                onNoteChange = onNoteChange,
                hint = hint,
                onHintChange = onHintChange,
                onEdit = onEdit,
                onSave = onSave,
                code = code,
                onCodeChange = onCodeChange,
                phone = phone,
                onPhoneChange = onPhoneChange,
                email = email,
                onEmailChange = onEmailChange,
                onCancel = onCancel,
                onDelete = onDelete,
                composer = composer,
                changed = changed,
                )
    }
}
