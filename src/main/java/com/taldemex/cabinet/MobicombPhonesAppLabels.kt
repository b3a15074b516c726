/*
 * Holds fixed Russian captions for the app's forms and buttons as top-level composable lambdas,
 * ready to pass into Compose slot parameters. Values typed `@Composable () -> Unit` fit plain
 * slots such as field labels, while `@Composable RowScope.() -> Unit` values match the RowScope
 * content slot of Material3 buttons. Each val is initialized once, so every caller reuses the same
 * lambda instance instead of building a new one on each recomposition.
 */
package com.taldemex.cabinet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.size
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Draws HamburgerIcon in a fixed 19.dp square, since size sets both width and height, and passes
 * storeText to it unchanged as the second argument.
 */
internal val hamburgerIcon: @Composable () -> Unit = {
    HamburgerIcon(Modifier.size(19.dp), storeText)
}

/**
 * Several vals repeat one caption, such as Имя here and again in nameLabel2 and nameLabel3, so
 * editing one of them leaves the others as they are.
 */
internal val nameLabel: @Composable () -> Unit = {
    Text("Имя")
}

internal val phoneLabel: @Composable () -> Unit = {
    Text("Телефон")
}

internal val commentLabel: @Composable () -> Unit = {
    Text("Комментарий")
}

/**
 * Button captions that set no fontSize take their size from the ambient text style and only
 * override the weight to FontWeight.Black.
 */
internal val consultationButton: @Composable RowScope.() -> Unit = {
    Text("Консультация", fontWeight = FontWeight.Black)
}

internal val ringButton: @Composable RowScope.() -> Unit = {
    Text("Звонок", fontWeight = FontWeight.Black)
}

internal val fioLabel: @Composable () -> Unit = {
    Text("ФИО")
}

internal val phoneLabel2: @Composable () -> Unit = {
    Text("Телефон")
}

internal val cityLabel: @Composable () -> Unit = {
    Text("Город")
}

internal val dateLabel: @Composable () -> Unit = {
    Text("Дата")
}

internal val emailLabel: @Composable () -> Unit = {
    Text("Email")
}

internal val commentLabel2: @Composable () -> Unit = {
    Text("Комментарий")
}

internal val nameLabel2: @Composable () -> Unit = {
    Text("Имя")
}

internal val phoneLabel3: @Composable () -> Unit = {
    Text("Телефон")
}

internal val commentLabel3: @Composable () -> Unit = {
    Text("Комментарий")
}

internal val sendRequestButton: @Composable RowScope.() -> Unit = {
    Text("Отправить заявку", fontWeight = FontWeight.Black)
}

internal val exitButton: @Composable RowScope.() -> Unit = {
    Text("Выйти", fontWeight = FontWeight.Black)
}

/**
 * maxLines = 1 with Ellipsis keeps this 12.sp caption on a single line and cuts any overflow with
 * an ellipsis instead of wrapping it; deleteAccountButton below uses the same settings.
 */
internal val confidentialityText: @Composable RowScope.() -> Unit = {
    Text(
        "Конфиденциальность", fontSize = 12.sp, fontWeight = FontWeight.Black,
        overflow = TextOverflow.Ellipsis, maxLines = 1
    )
}

internal val deleteAccountButton: @Composable RowScope.() -> Unit = {
    Text(
        "Удаление аккаунта", fontSize = 12.sp, fontWeight = FontWeight.Black,
        overflow = TextOverflow.Ellipsis, maxLines = 1
    )
}

/**
 * The 11.sp Bold captions form a smaller, lighter button style than the default-size Black ones,
 * for example updateButton versus updateButton2.
 */
internal val openPolicyButton: @Composable RowScope.() -> Unit = {
    Text("Открыть политику", fontSize = 11.sp, fontWeight = FontWeight.Bold)
}

internal val deleteDataButton: @Composable RowScope.() -> Unit = {
    Text("Удаление данных", fontSize = 11.sp, fontWeight = FontWeight.Bold)
}

internal val accountPasswordLabel: @Composable () -> Unit = {
    Text("Пароль аккаунта")
}

internal val enterDeleteLabel: @Composable () -> Unit = {
    Text("Введите УДАЛИТЬ")
}

internal val updateButton: @Composable RowScope.() -> Unit = {
    Text("Обновить", fontSize = 11.sp, fontWeight = FontWeight.Bold)
}

internal val deletePageLabel: @Composable RowScope.() -> Unit = {
    Text("Страница удаления", fontSize = 11.sp, fontWeight = FontWeight.Bold)
}

internal val emailRequestButton: @Composable RowScope.() -> Unit = {
    Text("Email запрос", fontSize = 11.sp, fontWeight = FontWeight.Bold)
}

internal val phoneOrLoginLabel: @Composable () -> Unit = {
    Text("Телефон или логин My GKS")
}

internal val passwordLabel: @Composable () -> Unit = {
    Text("Пароль")
}

internal val registrationButton: @Composable RowScope.() -> Unit = {
    Text("Регистрация", fontWeight = FontWeight.Black)
}

internal val phoneLabel4: @Composable () -> Unit = {
    Text("Телефон")
}

internal val emailLabel2: @Composable () -> Unit = {
    Text("Email")
}

internal val nameLabel3: @Composable () -> Unit = {
    Text("Имя")
}

internal val surnameLabel: @Composable () -> Unit = {
    Text("Фамилия")
}

internal val passwordLabel2: @Composable () -> Unit = {
    Text("Пароль")
}

internal val repeatLabel: @Composable () -> Unit = {
    Text("Повтор")
}

internal val answerLabel: @Composable () -> Unit = {
    Text("Ответ")
}

/**
 * Shows the same Обновить caption as updateButton, but at the default size with FontWeight.Black,
 * so swapping one for the other changes how the button looks.
 */
internal val updateButton2: @Composable RowScope.() -> Unit = {
    Text("Обновить", fontWeight = FontWeight.Black)
}

internal val toLoginButton: @Composable RowScope.() -> Unit = {
    Text("К входу", fontWeight = FontWeight.Black)
}

/**
 * A plain label slot like the field labels above, with no size or weight overrides.
 */
internal val searchLabel: @Composable () -> Unit = {
    Text("Поиск")
}
