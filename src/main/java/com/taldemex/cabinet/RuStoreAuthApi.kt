/*
 * Wraps the sign-in service's endpoints as thin calls to httpJson and returns the JSON result
 * unchanged. Only me and deleteProfile pass a session token; login, register and captcha go out
 * without one.
 */
package com.taldemex.cabinet

// The My GKS sign-in service; its address is the system property cabinet.auth.url.
object RuStoreAuthApi {
    /**
     * Read again on each call; when the property is unset, loopback port 8081 is used.
     */
    private val base get() = System.getProperty("cabinet.auth.url", "http://127.0.0.1:8081")

    suspend fun login(login: String, password: String) =
        httpJson(base, "POST", "/auth/login", body = json("login" to login, "password" to password))

    /**
     * The password and its confirmation are both sent as given, with no comparison made here.
     */
    suspend fun register(
        phone: String, email: String, firstName: String, lastName: String,
        password: String, confirm: String, captchaToken: String, captchaAnswer: String,
    ) = httpJson(
        base, "POST", "/auth/register", body = json(
            "phone" to phone, "email" to email, "first_name" to firstName, "last_name" to lastName,
            "password" to password, "password_confirmation" to confirm,
            "captcha_token" to captchaToken, "captcha_answer" to captchaAnswer,
        )
    )

    suspend fun me(token: String) = httpJson(base, "GET", "/auth/me", token)

    suspend fun captcha() = httpJson(base, "GET", "/auth/captcha")

    /**
     * The session token travels with the current password, the confirm value and the captcha token
     * and answer, all in one POST.
     */
    suspend fun deleteProfile(token: String, currentPassword: String, confirm: String, captchaToken: String, captchaAnswer: String) =
        httpJson(
            base, "POST", "/auth/profile/delete", token, json(
                "current_password" to currentPassword, "confirm" to confirm,
                "captcha_token" to captchaToken, "captcha_answer" to captchaAnswer,
            )
        )
}
