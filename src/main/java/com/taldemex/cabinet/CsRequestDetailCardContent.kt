package com.taldemex.cabinet

import androidx.compose.runtime.Composer
import org.json.JSONObject

/**
 * Holds the request detail card's state and callbacks and forwards all of them, unchanged, to
 * CsRequestDetailCard on every invoke.
 */
class CsRequestDetailCardContent(
    val data: JSONObject,
    val id: String,
    val onIdChange: (Any?) -> Unit,
    val status: String,
    val onStatusChange: (Any?) -> Unit,
    val canEdit: Boolean,
    val onCanEditChange: (Any?) -> Unit,
    val note: String,
    val onNoteChange: (Any?) -> Unit,
    val onOpen: () -> Unit,
    val reason: String,
    val onReasonChange: (Any?) -> Unit,
    val onApprove: () -> Unit,
    val onReject: () -> Unit,
    val onClose: () -> Unit,
    val onDelete: () -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // composer and changed pass straight through. Nothing here reads or alters
        // the mask.
        CsRequestDetailCard(
                data = data,
                id = id,
                onIdChange = onIdChange,
                status = status,
                onStatusChange = onStatusChange,
                canEdit = canEdit,
                onCanEditChange = onCanEditChange,
                note = note,
                onNoteChange = onNoteChange,
                onOpen = onOpen,
                reason = reason,
                onReasonChange = onReasonChange,
                onApprove = onApprove,
                onReject = onReject,
                onClose = onClose,
                onDelete = onDelete,
                composer = composer,
                changed = changed,
                )
    }
}
