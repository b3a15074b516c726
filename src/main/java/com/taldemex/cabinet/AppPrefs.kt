package com.taldemex.cabinet

import android.content.SharedPreferences

// The app's one preferences file, opened by MainActivity.
internal lateinit var appPrefs: SharedPreferences
