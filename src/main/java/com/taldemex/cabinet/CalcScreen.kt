/*
 * Builds the phone calculator list: a searchable catalog, option rows, a showcase with the price
 * line, ratings and a request form. Every choice lives in a remembered state, and the device,
 * color and monthly payment are recomputed from those states on each composition. Ratings go to
 * submitSocialStats and the request goes to submitConsultationRequest, both launched in the
 * screen's scope. The request carries a summary string built from the current choices.
 */
package com.taldemex.cabinet

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import java.util.UUID
import kotlinx.coroutines.launch

@Composable
private fun <T> ChoiceRow(title: String, options: List<T>, selected: T, label: (T) -> String, onPick: (T) -> Unit) {
    Text(title)
    Row(Modifier.horizontalScroll(rememberScrollState())) {
        options.forEach { option -> Chip(label(option), option == selected) { onPick(option) } }
    }
}

// The phones calculator: catalog, options, showcase, rating and the request form.
@Composable
fun CalcScreen(onMessage: (String) -> Unit) {
    val context = LocalContext.current
    val prefs = appPrefs
    val scope = rememberCoroutineScope()
    // Seeds the search once with ShoppingWishShare.take(), or with an empty string when that call
    // returns null.
    val query = remember { mutableStateOf(ShoppingWishShare.take().orEmpty()) }
    val selectedId = remember { mutableStateOf(PhoneCatalog.first().id) }
    val months = remember { mutableStateOf(12) }
    // Sorted once, and the first entry becomes the default plan; for afterPlans that is the lowest
    // price.
    val firstPlans = remember { FirstPlans.sortedWith(FirstPlansByPrice()) }
    val afterPlans = remember { AfterPlans.sortedWith(AfterPlansByPrice()) }
    val firstPlan = remember { mutableStateOf(firstPlans.first()) }
    val afterPlan = remember { mutableStateOf(afterPlans.first()) }
    val operator = remember { mutableStateOf(OperatorOption.Mts) }
    val connection = remember { mutableStateOf(ConnectionOption.NewNumber) }
    val color = remember { mutableStateOf<PhoneColorOption?>(null) }
    val discount = remember { mutableStateOf(ExtraDiscountSettings()) }
    val internet = remember { mutableStateOf(true) }
    val social = remember { mutableStateOf(PhoneSocialStats()) }
    // Created on first use and then stored, so the same key is reused on every later visit.
    val socialKey = remember {
        prefs.getString("social_key", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("social_key", it).apply() }
    }
    val form = remember { List(6) { mutableStateOf("") } }
    // Destructuring a List reaches only five components, so the sixth state, comment, is taken by
    // index.
    val (name, phone, city, date, email) = form
    val comment = form[5]
    val loading = remember { mutableStateOf(false) }
    val status = remember { mutableStateOf("") }
    // A blank query matches every device, because every name contains the empty string.
    val devices = PhoneCatalog.filter { it.name.contains(query.value.trim(), ignoreCase = true) }
    // selectedId is only ever set from catalog entries, so first always finds a match.
    val device = PhoneCatalog.first { it.id == selectedId.value }
    // Keeps the chosen color only if the current device offers it. After switching to a device
    // without that color, the device's first color is used.
    val deviceColor = color.value?.takeIf { it in device.colors } ?: device.colors.first()
    // Depends only on the device, the term, the first plan and the connection; the after plan,
    // operator, discount and internet choices do not change it here.
    val monthly = monthlyPayment(device, months.value, firstPlan.value, connection.value)
    val rate = { rating: Int ->
        scope.launch {
            try {
                submitSocialStats(device, socialKey, rating, social)
            } catch (e: Exception) {
                onMessage(e.message ?: "Оценка не отправлена")
            }
        }
    }
    LazyColumn(Modifier.fillMaxSize()) {
        item { OutlinedTextField(query.value, { query.value = it }, label = searchLabel) }
        items(devices.size) {
            CatalogDeviceItem(it, devices, selectedId.value, months.value, firstPlan.value, connection.value) { picked -> selectedId.value = picked.id }
        }
        item {
            ChoiceRow("Срок", listOf(6, 12, 24), months.value, { "$it мес." }) { months.value = it }
            ChoiceRow("Тариф на срок рассрочки", firstPlans, firstPlan.value, { "${it.name} ${it.price} ₽" }) { firstPlan.value = it }
            ChoiceRow("Тариф после", afterPlans, afterPlan.value, { "${it.name} ${it.price} ₽" }) { afterPlan.value = it }
            ChoiceRow("Оператор", OperatorOption.entries, operator.value, { it.title }) { operator.value = it }
            ChoiceRow("Подключение", ConnectionOption.entries, connection.value, { it.title }) { connection.value = it }
            ChoiceRow("Цвет", device.colors, deviceColor, { it.name }) { color.value = it }
            Row {
                Chip("Скидка ${discount.value.percent}%", discount.value.enabled) { discount.value = discount.value.copy(enabled = !discount.value.enabled) }
                Chip("Интернет", internet.value) { internet.value = !internet.value }
            }
        }
        item {
            ProductShowcase(Color(deviceColor.argb))
            Text("${device.name}: $monthly ₽/мес")
        }
        item {
            ChoiceRow("Оценка", (1..5).toList(), social.value.myRating, { "★$it" }) { rate(it) }
            Chip("Рекомендую", social.value.myRecommended) {
                social.value = social.value.copy(myRecommended = !social.value.myRecommended)
                // Sends the current rating along with the flipped flag; a rating below 1, such as
                // 0, is sent as 1.
                rate(social.value.myRating.coerceAtLeast(1))
            }
            // The average is shown with one decimal, so 4.26 is shown as 4.3.
            Text("Оценок: ${social.value.ratings}, средняя ${"%.1f".format(social.value.average)}, рекомендуют: ${social.value.recommended}")
        }
        item {
            OutlinedTextField(name.value, { name.value = it }, label = fioLabel)
            OutlinedTextField(phone.value, { phone.value = it }, label = phoneLabel2)
            OutlinedTextField(city.value, { city.value = it }, label = cityLabel)
            OutlinedTextField(date.value, { date.value = it }, label = dateLabel)
            OutlinedTextField(email.value, { email.value = it }, label = emailLabel)
            OutlinedTextField(comment.value, { comment.value = it }, label = commentLabel2)
            val summary = "Заявка: ${device.name}, ${deviceColor.name}, ${months.value} мес., " +
                "$monthly ₽/мес; тариф ${firstPlan.value.name}, " +
                "затем ${afterPlan.value.name}; ${operator.value.title}, ${connection.value.title}; " +
                "скидка ${if (discount.value.enabled) "${discount.value.percent}%" else "нет"}; интернет ${if (internet.value) "да" else "нет"}; " +
                "${name.value.trim()}, ${phone.value.trim()}, ${city.value.trim()}"
            Row {
                Button(enabled = !loading.value, content = sendRequestButton, onClick = {
                    loading.value = true
                    scope.launch {
                        submitConsultationRequest(
                            device, months.value, firstPlan.value, afterPlan.value, device.gifts, operator.value, connection.value,
                            deviceColor, discount.value, internet.value, name.value.trim(), phone.value.trim(), city.value.trim(),
                            email.value.trim(), date.value.trim(), comment, loading, context, summary, status
                        )
                    }
                })
                OutlinedButton(content = ringButton, onClick = {
                    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${ContactPhones.first().phone}")))
                })
            }
            if (status.value.isNotBlank()) Text(status.value)
        }
    }
}
