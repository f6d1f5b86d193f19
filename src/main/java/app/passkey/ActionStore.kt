package app.passkey

typealias ActionStore = passkey.PasskeyCredential
