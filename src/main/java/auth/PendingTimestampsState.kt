package auth

typealias PendingTimestampsState = app.auth.PendingSignIn
