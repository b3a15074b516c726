/*
 * Lists the app's tabs in declaration order, each with its Russian title.
 */
package com.taldemex.cabinet

enum class Tab(val title: String) {
    Calc("Калькулятор"),
    Cabinet("Кабинет"),
    Tv("ТВ"),
    Protection("Защита"),
    Board("Объявления"),
    Links("Ссылки"),
    Desk("Заявки"),
    Account("My GKS"),
}
