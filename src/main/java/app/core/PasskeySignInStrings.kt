package app.core

import java.util.Locale

/** What passkey sign-in shows when it does not succeed; the defaults are English. */
class PasskeySignInStrings(
    val rejected: String = "This passkey was not accepted. Sign in with your password.",
    val mfaRequired: String = "This account needs the code from your authenticator app. Sign in with your password.",
    val tooManyRequests: String = "Too many attempts. Wait a minute and try again.",
    val unsupported: String = "Passkeys are not supported on this device.",
    val noCredentials: String = "This device has no passkey for this app.",
    val fallback: String = "Could not sign in with a passkey. Try again or use your password.",
    val network: String = "No connection. Check the network and try again.",
)

private val RU = PasskeySignInStrings(
    rejected = "Этот ключ доступа не принят. Войдите с паролем.",
    mfaRequired = "Для этого аккаунта нужен код из приложения-аутентификатора. Войдите с паролем.",
    tooManyRequests = "Слишком много попыток. Подождите минуту и попробуйте снова.",
    unsupported = "Ключи доступа не поддерживаются на этом устройстве.",
    noCredentials = "На этом устройстве нет ключа доступа для приложения.",
    fallback = "Не удалось войти с ключом доступа. Попробуйте ещё раз или войдите с паролем.",
    network = "Нет связи. Проверьте сеть и попробуйте снова.",
)

private val KA = PasskeySignInStrings(
    rejected = "წვდომის ეს გასაღები არ იქნა მიღებული. შედით პაროლით.",
    mfaRequired = "ამ ანგარიშს სჭირდება კოდი ავთენტიფიკატორის აპიდან. შედით პაროლით.",
    tooManyRequests = "ძალიან ბევრი მცდელობა. დაელოდეთ ერთ წუთს და სცადეთ ხელახლა.",
    unsupported = "წვდომის გასაღებები ამ მოწყობილობაზე მხარდაჭერილი არ არის.",
    noCredentials = "ამ მოწყობილობაზე აპისთვის წვდომის გასაღები არ არის.",
    fallback = "წვდომის გასაღებით შესვლა ვერ მოხერხდა. სცადეთ ხელახლა ან შედით პაროლით.",
    network = "კავშირი არ არის. შეამოწმეთ ქსელი და სცადეთ ხელახლა.",
)

/** The passkey sign-in texts for a locale ("ru_RU", "ka"...); other languages get English. */
fun stringsFor(locale: String?): PasskeySignInStrings =
    when (locale?.lowercase(Locale.ROOT)?.take(2)) {
        "ru" -> RU
        "ka" -> KA
        else -> PasskeySignInStrings()
    }
