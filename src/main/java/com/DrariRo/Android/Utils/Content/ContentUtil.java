/*
 * Supplies the Russian display texts shown for games, release notes and rotating labels. Game
 * descriptions and taglines are looked up by exact game title, and patch notes by exact version
 * string. Each lookup falls back to a fixed text, or to an empty string, when nothing matches. The
 * getRand methods each draw one index from getRandom and map it to a phrase, so repeated calls can
 * return different labels. No method keeps state between calls.
 */
package com.DrariRo.Android.Utils.Content;

import java.util.Random;

public class ContentUtil {
    public static final String YANDEX_MOBILE_ADS_TAG = "YandexMobileAds";

    /**
     * Returns a long description for a game title. The switch compares strings exactly and
     * case-sensitively, so "minecraft" would not match. A null name throws NullPointerException
     * before any case is tried.
     */
    public static String getDesApp(String name) {
        switch (name) {

            case "Super WorldBox":
                String text_swb = "Это увлекательная и интересная игра-симулятор бога на вашем устройстве. " +
                        "Создайте свой игровой мир, погрузитесь в свою вселенную, наблюдайте, как различные цивилизации " +
                        "строят мир.\n\nИсследуйте ваш, только что созданный мир. Множество цивилизаций, свободная песочница это " +
                        "и не только ожидает вас в игре!";
                return text_swb;
            case "Minecraft":
                String text_mine = "Это популярная многопользовательская игра. Игроки могут исследовать различные " +
                        "виды блоков, добывать и производить различные предметы, решать головоломки, противостоять " +
                        "монстрам и организовывать многопользовательские ивенты с другими игроками.\n\nИгра предлагает " +
                        "бесконечные возможности для исследования, создания и воображения";
                return text_mine;
            case "Simple Car Crash":
                String text_car = "Реалистичный автомобильный симулятор, который позволяет насладиться вождением " +
                        "автомобиля за счёт хорошей физики. Это игра-симулятор, где вы можете испытать машину на прочность, " +
                        "на специальном полигоне.";
                return text_car;
            case "Rusted Warfare":
                String text_war = "Полнофункциональная стратегия жанра «RTS», вдохновлённая классическими стратегическими играми в реальном времени";
                return text_war;
            case "Theo Town":
                String text_a_town = "Постройте и расширяйте свой собственный город и наслаждайтесь его жизнью. Это игра-симулятор городского строительства, возьмите на себя роль городского строителя и управляйте ими";
                return text_a_town;
        }
        // Reached for any title not listed above, giving a generic text that says no description
        // has been provided yet.
        return "Описание для данной игры ещё не было предоставлено";
    }

    /**
     * Gives a short one-line tagline for the same five titles as getDesApp. A title added to only
     * one of the two switches shows the fallback text in the other.
     */
    public static String getInfoApp(String name) {
        switch (name) {
            case "Super WorldBox":
                return "Симулятор Бога";
            case "Minecraft":
                return "Песочница в кубическом мире";
            case "Simple Car Crash":
                return "Автомобильный симулятор";
            case "Rusted Warfare":
                return "Стратегия «RTS»";
            case "Theo Town":
                return "Построй город мечты";
        }
        // Unknown titles get a generic praising tagline instead of an empty string.
        return "Лучшая игра!";
    }

    /**
     * Maps a release identifier to its changelog text. Suffixed forms such as "0.1.2:1" are
     * separate keys, so "0.1.2" never matches them. A null argument throws NullPointerException at
     * the first equals call.
     */
    public static String getPatchNotes(String versionMods) {
        if (versionMods.equals("0.1.0")) {
            return "Запуск платформы для размещения модификаций, эх... ностальгия";
        } else if (versionMods.equals("0.1.1")) {
            return "- Обновление принесло защиту, переход на новый механизм защиты\n" +
                    "- Добавлены реакции \uD83D\uDC9A\n" +
                    "- Поправки в дизайне";
        } else if (versionMods.equals("0.1.2")) {
            return "- Исправления в Android 13, теперь нет ошибок с установкой и отображением модов \u2699\uFE0F\n" +
                    "- Появление тематических реакций\n" +
                    "- Изменение дизайна в окнах авторизации";
        } else if (versionMods.equals("0.1.2:1")) {
            return "- Исправления в Android 13\n" +
                    "- Доработка на серверной стороне \uD83D\uDE00";
        } else if (versionMods.equals("0.1.2:2")) {
            return "- Появление Patch Notes\n" +
                    "- Разработка комментариев к модам\n" +
                    "- Исправления в Android 5.0 \uD83D\uDC8E\n" +
                    "- Изменения в Публичной Оферте";
        } else if (versionMods.equals("0.1.3")) {
            return "- Добавлены комментарии и следовательно отличная оценка авторам \uD83D\uDC4D\n" +
                    "- Исправлены критические баги на Android 7.0\n" +
                    "- Добавлены редакторские подборки и крутые моды, которые отображаются в вашем профиле \u2705\n" +
                    "- Добавлено окно действий, для авторов удобное окно для публикации обновлений модов\n" +
                    "- Синхронизация данных \uD83C\uDF0F";
        } else if (versionMods.equals("0.1.4")) {
            return "- Добавлена игра Simple Car Crash\n" +
                    "- Добавлены фото профиля \uD83D\uDE0E\n" +
                    "- Добавлено больше кода...\n" +
                    "- Исправления отображения описания игры\n" +
                    "- Исправление: при входе в аккаунт остаётся окно для входа \uD83D\uDCC9";
        }
        // Unlisted versions yield an empty string, so callers receive no notes rather than an
        // error.
        return "";
    }

    public static String getRandAnnouncement() {
        // getRandom(0, 13) is inclusive at both ends, giving 14 possible values, each matched by
        // one branch below. Widening the range without adding branches sends the extra values to
        // the final fallback text.
        int randNum = getRandom(0, 13);
        if (randNum == 0) {
            return "На модерации";
        } else if (randNum == 1) {
            return "Крутой мод на модерации";
        } else if (randNum == 2) {
            return "Вау, скоро будет новый мод";
        } else if (randNum == 3) {
            return "Ждали всей планетой";
        } else if (randNum == 4) {
            return "Совсем немного";
        } else if (randNum == 5) {
            return "Шоколадная модерация";
        } else if (randNum == 6) {
            return "А мы на модерации";
        } else if (randNum == 7) {
            return "Наш план Z-99";
        } else if (randNum == 8) {
            return "Маркет в маркете";
        } else if (randNum == 9) {
            return "Модерация";
        } else if (randNum == 10) {
            return "Это не случайный текст";
        } else if (randNum == 11) {
            return "Проверяем на вирусы";
        } else if (randNum == 12) {
            return "Ожидаем...";
        } else if (randNum == 13) {
            return "Работаем по выходным";
        }
        return "Мод на модерации";
    }

    public static String getRandButtonAds() {
        // Four values, 0 to 3, pick one of four button captions with equal chance.
        int randNum = getRandom(0, 3);
        if (randNum == 0) {
            return "Круто";
        } else if (randNum == 1) {
            return "Посетить";
        } else if (randNum == 2) {
            return "Подробнее";
        } else if (randNum == 3) {
            return "Открыть";
        }
        return "Ссылка";
    }

    /**
     * Same four-way draw as getRandButtonAds, here choosing a message for accounts without
     * verification.
     */
    public static String getRandNoPremium() {
        int randNum = getRandom(0, 3);
        if (randNum == 0) {
            return "Похоже нет верификации...";
        } else if (randNum == 1) {
            return "Действия исчезли...";
        } else if (randNum == 2) {
            return "Верифицируйте аккаунт...";
        } else if (randNum == 3) {
            return "Ну... Не знаю...";
        }
        return "";
    }

    /**
     * Same four-way draw, here choosing a heading for recommended content.
     */
    public static String getRandRecommend() {
        int randNum = getRandom(0, 3);
        if (randNum == 0) {
            return "Редакция рекомендует";
        } else if (randNum == 1) {
            return "Пользователи рекомендуют";
        } else if (randNum == 2) {
            return "Лучший мод дня";
        } else if (randNum == 3) {
            return "Твоё настроение";
        }
        return "";
    }


    /**
     * Returns a uniformly drawn integer from from to to, both included. The bound passed to
     * nextInt is to - from + 1; for getRandom(0, 3) that is 4, so nextInt yields 0..3, and adding
     * from (0) leaves the value unchanged. If to is less than from, the bound is zero or negative
     * and nextInt throws IllegalArgumentException. A span as wide as the whole int range overflows
     * the bound to zero and throws the same way.
     */
    @Deprecated

    public static int getRandom(int from, int to) {
        // A fresh Random is built on every call with the library's default seeding, so no
        // generator state carries over between calls.
        Random random = new Random();
        return random.nextInt((to - from) + 1) + from;
    }
}
