#!/usr/bin/env python3
"""PC print bridge stand-in: a small local replacement for the label-print bridge on a shop PC.

Not the real bridge. It serves HTTPS with a self-signed certificate (made with openssl on first
start; the app pins its SHA-256 fingerprint, printed at start for the trust prompt) and keeps
printed labels as files:
- GET  /              -> 200 "print bridge" (the app's reachability probe)
- POST /pair {pin, deviceId?, deviceName?} -> 200 {token, fingerprint, tls}; a wrong PIN gives 403,
  and after 5 wrong PINs within a minute every try gives 429 until the minute is over.
- POST /pair/abandon (Bearer token) -> 204, the token no longer works.
- POST /print (Bearer token) {opId, role, raw: base64 PNG} -> 202 {queued, jobId, count} and the
  PNG in <dir>/<jobId>.png; the same opId again -> 200 {deduplicated, deduped, jobId}; a role
  other than "label_printer" -> 404 {"error": "pc-no-printer"}; a bad token -> 401.
  With role "receipt_printer" the body's {document, intent} (a receipt or pre-check) is kept as
  <dir>/<jobId>.json instead.
- POST /fiscal/sale (Bearer token) {opId, items, payments, sum, discount?} -> the fiscal register behind the bridge (a
  device, a plain stand-in): it checks "sum" against its positions and the payments against the sum less the discount,
  keeps the sale as <dir>/sale-<n>.json and answers 200 {ok, fiscalNumber, sum}, or {ok: false, error} when a check
  fails; the same opId again gives the kept sale's answer.
Tokens and jobs are kept in <dir>/state.json, so they survive a restart of the stand-in.

    printbridge_stub.py [--host 0.0.0.0] [--port 9443] [--pin 123456] [--dir ./bridge]
"""
import argparse
import base64
import hashlib
import http.server
import json
import os
import secrets
import ssl
import subprocess
import threading
import time


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--host", default="0.0.0.0")
    ap.add_argument("--port", type=int, default=9443)
    ap.add_argument("--pin", default=None)
    ap.add_argument("--dir", default="bridge")
    args = ap.parse_args()
    os.makedirs(args.dir, exist_ok=True)
    pin = args.pin or "%06d" % secrets.randbelow(1000000)
    cert, key = os.path.join(args.dir, "cert.pem"), os.path.join(args.dir, "key.pem")
    if not os.path.exists(cert):
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
                        "-subj", "/CN=print-bridge", "-keyout", key, "-out", cert],
                       check=True, capture_output=True)
    with open(cert) as f:
        der = ssl.PEM_cert_to_DER_cert(f.read())
    fingerprint = hashlib.sha256(der).hexdigest().upper()
    state_path = os.path.join(args.dir, "state.json")
    state = {"tokens": {}, "jobs": {}, "sales": {}}
    if os.path.exists(state_path):
        with open(state_path) as f:
            state = json.load(f)
    lock = threading.Lock()
    failures = []

    def save():
        with open(state_path + ".tmp", "w") as f:
            json.dump(state, f)
        os.replace(state_path + ".tmp", state_path)

    class Handler(http.server.BaseHTTPRequestHandler):
        def reply(self, code, body=None):
            data = b"" if body is None else json.dumps(body).encode()
            self.send_response(code)
            if body is not None:
                self.send_header("Content-Type", "application/json")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def body(self):
            raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
            try:
                return json.loads(raw or b"{}")
            except ValueError:
                return {}

        def token(self):
            auth = self.headers.get("Authorization", "")
            t = auth[7:] if auth.startswith("Bearer ") else None
            return t if t in state["tokens"] else None

        def do_GET(self):
            data = b"print bridge"
            self.send_response(200)
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def do_POST(self):
            with lock:
                if self.path == "/pair":
                    req = self.body()
                    now = time.time()
                    failures[:] = [t for t in failures if now - t < 60]
                    if len(failures) >= 5:
                        return self.reply(429, {"error": "rate-limited"})
                    if str(req.get("pin", "")).strip() != pin:
                        failures.append(now)
                        return self.reply(403, {"error": "pin-invalid"})
                    t = secrets.token_hex(16)
                    state["tokens"][t] = {"deviceId": req.get("deviceId"), "deviceName": req.get("deviceName")}
                    save()
                    return self.reply(200, {"token": t, "fingerprint": fingerprint, "tls": True})
                if self.path == "/pair/abandon":
                    t = self.token()
                    if t is None:
                        return self.reply(401, {"error": "not-paired"})
                    del state["tokens"][t]
                    save()
                    return self.reply(204)
                if self.path == "/print":
                    if self.token() is None:
                        return self.reply(401, {"error": "not-paired"})
                    req = self.body()
                    if req.get("role") not in ("label_printer", "receipt_printer"):
                        return self.reply(404, {"error": "pc-no-printer"})
                    op = str(req.get("opId", ""))
                    if op in state["jobs"]:
                        job = state["jobs"][op]
                        return self.reply(200, {"deduplicated": True, "deduped": True, "jobId": job})
                    receipt = req.get("role") == "receipt_printer"
                    try:
                        png = json.dumps({"document": req.get("document"), "intent": req.get("intent")}).encode() \
                            if receipt else base64.b64decode(req.get("raw", ""), validate=True)
                    except ValueError:
                        return self.reply(400, {"error": "bad-raw"})
                    job = "job-%d" % (len(state["jobs"]) + 1)
                    with open(os.path.join(args.dir, job + (".json" if receipt else ".png")), "wb") as f:
                        f.write(png)
                    state["jobs"][op] = job
                    save()
                    print("printed %s (%d bytes, opId %s)" % (job, len(png), op), flush=True)
                    return self.reply(202, {"queued": True, "jobId": job, "count": 1})
                if self.path == "/fiscal/sale":
                    if self.token() is None:
                        return self.reply(401, {"error": "not-paired"})
                    sale = self.body()
                    sales = state.setdefault("sales", {})
                    op = str(sale.get("opId", ""))
                    if op not in sales:
                        total = sum(round(i.get("price", 0) * (i.get("qty") or 1)) for i in sale.get("items", []))
                        if total != sale.get("sum"):
                            return self.reply(200, {"ok": False, "error": "sum mismatch: %s != %s" % (total, sale.get("sum"))})
                        paid = sum(p.get("amount", 0) for p in sale.get("payments", []))
                        if paid != total - (sale.get("discount") or 0):
                            return self.reply(200, {"ok": False, "error": "payments %s != sum %s less discount %s"
                                                    % (paid, total, sale.get("discount"))})
                        sales[op] = len(sales) + 1
                        with open(os.path.join(args.dir, "sale-%d.json" % sales[op]), "w") as f:
                            json.dump(sale, f)
                        save()
                    return self.reply(200, {"ok": True, "fiscalNumber": sales[op], "sum": sale.get("sum")})
                return self.reply(404, {"error": "not-found"})

    server = http.server.ThreadingHTTPServer((args.host, args.port), Handler)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    server.socket = ctx.wrap_socket(server.socket, server_side=True)
    print("print bridge stand-in on https://%s:%d  PIN %s  fingerprint %s" % (args.host, args.port, pin, fingerprint), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
