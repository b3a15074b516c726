package com.taldemex.cabinet

import androidx.compose.runtime.Composer
import org.json.JSONObject

/**
 * Holds the request detail card's state and callbacks and forwards all of them, unchanged, to
 * CsRequestDetailCardLambda289 on every invoke.
 */
class CsRequestDetailCardLambda87(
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
        p1: Composer,
        p2: Int,
    ) {
        // p1 and p2 pass straight through as composer and changed. Nothing here reads or alters
        // the mask.
        CsRequestDetailCardLambda289(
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
                composer = p1,
                changed = p2,
                )
    }
}
