package com.taldemex.cabinet

import android.content.*
import android.net.Uri

// Opens an SMS with the request summary to the given phone.
fun openApplicationSms(context: Context, summary: String, phone: String) {
    context.startActivity(
        Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone")).putExtra("sms_body", summary)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
