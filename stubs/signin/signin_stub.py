#!/usr/bin/env python3
"""Sign-in stand-in: a small local replacement for the brand's sign-in services.

Not the real service. It knows only the users it is given (a JSON file) and issues tokens in the
shape the app reads:
- Cognito user pools, AWS JSON 1.1 on "/" (X-Amz-Target AWSCognitoIdentityProviderService.*):
  InitiateAuth (USER_PASSWORD_AUTH, REFRESH_TOKEN_AUTH), RespondToAuthChallenge
  (SOFTWARE_TOKEN_MFA, checked as RFC 6238 TOTP), RevokeToken, GetUser.
- QR sign-in: POST /auth/qr/exchange {token, device, key}; one-time codes from the users file, whose key is
  the PIN typed with the code (a wrong one answers invalid_pin, a used code expired, an unknown one not_found).
- Passkey management (Bearer id token): GET /passkey/credentials, PATCH and DELETE
  /passkey/credentials/<id>, on the passkeys listed in the users file.
- Passkey creation (Bearer id token): POST /passkey/register/options, then POST /passkey/register/verify
  {challengeId, credential, createdFrom} stores the credential whose clientDataJSON carries that challenge.
- Passkey sign-in: POST /passkey/auth/options issues a one-time challenge; POST /passkey/auth/verify
  {challengeId, credential} signs in the owner of a listed passkey whose clientDataJSON carries that
  challenge (the assertion's signature is not checked: the stand-in holds no public keys).

The app is pointed at it by the brand domain picked on the sign-in screen
(prefs lanmevia_contour_prefs / manual_brand_domain = "http://127.0.0.1:<port>").

Users file: {"users": [{"username", "password", "sub", "email", "name", "ownerId", "role",
"totpSecret" (base32, optional), "passkeyRequired" (optional)}], "qr": [{"token", "username", "key", "tables", "qrCode" (the last three optional)}],
"passkeys": [{"id", "username", "name", "rpId", "createdAt", "lastUsedAt", "createdFrom", "revoked"}]}

Run: python3 signin_stub.py USERS.json [PORT]   (port 0 picks a free one; the port is printed
as "listening <port>" on the first line of standard output.)
"""
import base64
import hashlib
import hmac
import json
import secrets
import struct
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

TOKEN_TTL = 3600
SECRET = secrets.token_bytes(32)
LOCK = threading.Lock()
STATE = {"users": {}, "qr": {}, "refresh": {}, "access": {}, "sessions": {}, "passkeys": {}, "challenges": {}}


def b64url(data):
    return base64.urlsafe_b64encode(data).rstrip(b"=").decode()


def jwt(claims):
    head = b64url(json.dumps({"alg": "HS256", "typ": "JWT"}).encode())
    body = b64url(json.dumps(claims).encode())
    sig = hmac.new(SECRET, f"{head}.{body}".encode(), hashlib.sha256).digest()
    return f"{head}.{body}.{b64url(sig)}"


def issue(user, issuer):
    now = int(time.time())
    base = {"sub": user["sub"], "iss": issuer, "iat": now, "exp": now + TOKEN_TTL}
    id_claims = dict(base, token_use="id", email=user.get("email", ""), name=user.get("name", ""))
    if user.get("ownerId"):
        id_claims["custom:ownerId"] = user["ownerId"]
    if user.get("role"):
        id_claims["custom:role"] = user["role"]
    access = jwt(dict(base, token_use="access", username=user["username"]))
    refresh = secrets.token_urlsafe(32)
    with LOCK:
        STATE["refresh"][refresh] = user["username"]
        STATE["access"][access] = user["username"]
    return {"IdToken": jwt(id_claims), "AccessToken": access, "RefreshToken": refresh,
            "ExpiresIn": TOKEN_TTL, "TokenType": "Bearer"}


def totp_ok(secret, code, now=None):
    key = base64.b32decode(secret.upper() + "=" * (-len(secret) % 8))
    step = int((now or time.time()) // 30)
    for counter in (step - 1, step, step + 1):
        digest = hmac.new(key, struct.pack(">Q", counter), hashlib.sha1).digest()
        offset = digest[-1] & 0x0F
        value = (struct.unpack(">I", digest[offset:offset + 4])[0] & 0x7FFFFFFF) % 1_000_000
        if hmac.compare_digest(f"{value:06d}", code):
            return True
    return False


class CognitoError(Exception):
    def __init__(self, kind, message, status=400):
        super().__init__(message)
        self.kind, self.message, self.status = kind, message, status


def initiate_auth(body, issuer):
    params = body.get("AuthParameters") or {}
    flow = body.get("AuthFlow")
    if flow == "USER_PASSWORD_AUTH":
        user = STATE["users"].get(params.get("USERNAME", ""))
        if user is None or not hmac.compare_digest(user["password"], params.get("PASSWORD", "")):
            raise CognitoError("NotAuthorizedException", "Incorrect username or password.")
        if user.get("totpSecret"):
            session = secrets.token_urlsafe(32)
            with LOCK:
                STATE["sessions"][session] = (user["username"], time.time() + 180)
            return {"ChallengeName": "SOFTWARE_TOKEN_MFA", "Session": session,
                    "ChallengeParameters": {"USER_ID_FOR_SRP": user["username"]}}
        return {"AuthenticationResult": issue(user, issuer), "ChallengeParameters": {}}
    if flow == "REFRESH_TOKEN_AUTH":
        with LOCK:
            username = STATE["refresh"].get(params.get("REFRESH_TOKEN", ""))
        if username is None:
            raise CognitoError("NotAuthorizedException", "Refresh Token has been revoked")
        result = issue(STATE["users"][username], issuer)
        with LOCK:
            STATE["refresh"].pop(result.pop("RefreshToken"))
        return {"AuthenticationResult": result, "ChallengeParameters": {}}
    raise CognitoError("InvalidParameterException", f"Unsupported AuthFlow {flow}")


def respond_to_challenge(body, issuer):
    if body.get("ChallengeName") != "SOFTWARE_TOKEN_MFA":
        raise CognitoError("InvalidParameterException", "Unsupported challenge")
    with LOCK:
        username, until = STATE["sessions"].get(body.get("Session", ""), (None, 0))
    if username is None or until < time.time():
        raise CognitoError("NotAuthorizedException", "Invalid session for the user, session is expired.")
    answers = body.get("ChallengeResponses") or {}
    user = STATE["users"][username]
    if answers.get("USERNAME") not in (None, "", username):
        raise CognitoError("NotAuthorizedException", "Invalid session for the user.")
    if not totp_ok(user["totpSecret"], answers.get("SOFTWARE_TOKEN_MFA_CODE", "")):
        raise CognitoError("CodeMismatchException", "Invalid code received for user")
    with LOCK:
        STATE["sessions"].pop(body["Session"], None)
    return {"AuthenticationResult": issue(user, issuer), "ChallengeParameters": {}}


def revoke_token(body, _issuer):
    with LOCK:
        STATE["refresh"].pop(body.get("Token", ""), None)
    return {}


def get_user(body, _issuer):
    with LOCK:
        username = STATE["access"].get(body.get("AccessToken", ""))
    if username is None:
        raise CognitoError("NotAuthorizedException", "Invalid Access Token")
    user = STATE["users"][username]
    attrs = [{"Name": "sub", "Value": user["sub"]}, {"Name": "email", "Value": user.get("email", "")}]
    if user.get("name"):
        attrs.append({"Name": "name", "Value": user["name"]})
    return {"Username": username, "UserAttributes": attrs}


ACTIONS = {"InitiateAuth": initiate_auth, "RespondToAuthChallenge": respond_to_challenge,
           "RevokeToken": revoke_token, "GetUser": get_user}


def qr_exchange(body, issuer):
    with LOCK:
        entry = STATE["qr"].get(body.get("token") or "")
        if entry is not None and entry.get("used"):
            return 410, {"error": "expired"}
        if entry is None:
            return 404, {"error": "not_found"}
        if entry.get("key") and entry["key"] != body.get("key"):
            return 403, {"error": "invalid_pin"}
        entry["used"] = True
    user = STATE["users"][entry["username"]]
    tokens = issue(user, issuer)
    return 200, {"idToken": tokens["IdToken"], "accessToken": tokens["AccessToken"],
                 "refreshToken": tokens["RefreshToken"], "clientId": "stub", "sub": user["sub"],
                 "email": user.get("email"), "tables": entry.get("tables"), "qrCode": entry.get("qrCode")}


def bearer_user(header):
    """The user of a valid id token sent as "Bearer <token>", else None."""
    try:
        head, body, sig = header.removeprefix("Bearer ").split(".")
        expected = b64url(hmac.new(SECRET, f"{head}.{body}".encode(), hashlib.sha256).digest())
        claims = json.loads(base64.urlsafe_b64decode(body + "=" * (-len(body) % 4)))
    except ValueError:
        return None
    if not hmac.compare_digest(expected, sig) or claims.get("exp", 0) < time.time():
        return None
    return next((u for u in STATE["users"].values() if u["sub"] == claims.get("sub")), None)


def passkeys(method, path, headers, body):
    user = bearer_user(headers.get("Authorization", ""))
    if user is None:
        return 401, {"error": "unauthorized"}
    with LOCK:
        mine = {k: p for k, p in STATE["passkeys"].items() if p["username"] == user["username"]}
        if method == "GET" and path == "/passkey/credentials":
            fields = ("id", "name", "rpId", "createdAt", "lastUsedAt", "createdFrom", "revoked")
            return 200, {"credentials": [{f: p[f] for f in fields if f in p} for p in mine.values()],
                         "passkeyRequired": bool(user.get("passkeyRequired"))}
        key = path.removeprefix("/passkey/credentials/")
        if key not in mine:
            return 404, {"error": "not_found"}
        if method == "PATCH":
            name = (body.get("name") or "").strip()
            if not name:
                return 400, {"error": "bad_name"}
            STATE["passkeys"][key]["name"] = name
            return 200, {"ok": True}
        if method == "DELETE":
            del STATE["passkeys"][key]
            return 200, {"ok": True}
    return 405, {"error": "method_not_allowed"}


def passkey_options():
    challenge_id, challenge = secrets.token_urlsafe(12), b64url(secrets.token_bytes(32))
    with LOCK:
        STATE["challenges"][challenge_id] = challenge
    return 200, {"challengeId": challenge_id, "publicKey": {"challenge": challenge, "rpId": "127.0.0.1"}}


def client_challenge(credential):
    """The challenge in a credential's clientDataJSON, else None."""
    try:
        data = credential["response"]["clientDataJSON"]
        return json.loads(base64.urlsafe_b64decode(data + "=" * (-len(data) % 4))).get("challenge")
    except (KeyError, TypeError, ValueError, AttributeError):
        return None


def passkey_register(path, headers, body):
    user = bearer_user(headers.get("Authorization", ""))
    if user is None:
        return 401, {"error": "unauthorized"}
    if path == "/passkey/register/options":
        return passkey_options()
    credential = body.get("credential") or {}
    with LOCK:
        challenge = STATE["challenges"].pop(body.get("challengeId") or "", None)
        if challenge is None or client_challenge(credential) != challenge or not credential.get("id"):
            return 400, {"error": "passkey_invalid"}
        STATE["passkeys"][credential["id"]] = {"id": credential["id"], "username": user["username"], "name": "Passkey",
                                               "rpId": "127.0.0.1", "createdAt": int(time.time() * 1000),
                                               "createdFrom": body.get("createdFrom")}
    return 200, {"ok": True}


def passkey_verify(body, issuer):
    credential = body.get("credential") or {}
    with LOCK:
        challenge = STATE["challenges"].pop(body.get("challengeId") or "", None)
        passkey = STATE["passkeys"].get(credential.get("id") or "")
    if challenge is None or client_challenge(credential) != challenge:
        return 400, {"error": "passkey_invalid"}
    if passkey is None:
        return 401, {"error": "passkey_rejected"}
    tokens = issue(STATE["users"][passkey["username"]], issuer)
    return 200, {"idToken": tokens["IdToken"], "accessToken": tokens["AccessToken"],
                 "refreshToken": tokens["RefreshToken"], "clientId": "stub"}


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, payload, content_type="application/json"):
        data = json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def read_json(self):
        length = int(self.headers.get("Content-Length") or 0)
        return json.loads(self.rfile.read(length) or b"{}")

    def do_GET(self):
        if self.path.startswith("/passkey/credentials"):
            return self.reply(*passkeys("GET", self.path, self.headers, {}))
        self.reply(404, {"error": "not_found"})

    def do_PATCH(self):
        self.reply(*passkeys("PATCH", self.path, self.headers, self.read_json()))

    def do_DELETE(self):
        self.reply(*passkeys("DELETE", self.path, self.headers, {}))

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            return self.reply(400, {"__type": "SerializationException", "message": "Bad JSON"})
        issuer = f"http://{self.headers.get('Host', 'localhost')}"
        target = self.headers.get("X-Amz-Target", "")
        if self.path == "/" and target.startswith("AWSCognitoIdentityProviderService."):
            action = ACTIONS.get(target.split(".", 1)[1])
            if action is None:
                return self.reply(400, {"__type": "UnknownOperationException", "message": target},
                                  "application/x-amz-json-1.1")
            try:
                return self.reply(200, action(body, issuer), "application/x-amz-json-1.1")
            except CognitoError as e:
                return self.reply(e.status, {"__type": e.kind, "message": e.message},
                                  "application/x-amz-json-1.1")
        if self.path == "/auth/qr/exchange":
            return self.reply(*qr_exchange(body, issuer))
        if self.path == "/passkey/auth/options":
            return self.reply(*passkey_options())
        if self.path == "/passkey/auth/verify":
            return self.reply(*passkey_verify(body, issuer))
        if self.path.startswith("/passkey/register/"):
            return self.reply(*passkey_register(self.path, self.headers, body))
        self.reply(404, {"error": "not_found"})

    def log_message(self, *_args):
        pass


def main():
    with open(sys.argv[1], encoding="utf-8") as f:
        given = json.load(f)
    STATE["users"] = {u["username"]: u for u in given.get("users", [])}
    STATE["qr"] = {q["token"]: dict(q) for q in given.get("qr", [])}
    STATE["passkeys"] = {p["id"]: dict(p) for p in given.get("passkeys", [])}
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"listening {server.server_address[1]}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
