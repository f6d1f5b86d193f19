#!/usr/bin/env python3
"""TSD back-office stand-in: a small local replacement for the brand's /admin/tsd/* API.

Not the real service. It runs the sign-in stand-in (../signin/signin_stub.py) on the same port,
because a picked brand domain serves both sign-in and the API, and adds the TSD endpoints the
handheld shell reads, over the warehouses, catalog and sessions given in the data file:
- GET  /admin/tsd/snapshot?userId=&list=warehouses -> {"warehouses": [...]}
- GET  /admin/tsd/snapshot?userId=&wh=&lang=[&since=] -> one snapshot page: rev, full, more,
  generatedAt, warehouse, catalog {buckets, products}, stock {full, rows}, settings, operations,
  lots, cells. A "since" equal to the warehouse's rev gives an empty incremental page.
- POST /admin/tsd/sessions/list {userId, warehouseId, status?, limit?} -> {"sessions": [...]}
- POST /admin/tsd/sessions/get {userId, warehouseId, sessionId} -> {"session": {...}}
Every call needs "Bearer <id token>" from the sign-in stand-in (else 401) and a userId equal to
the account owner (the user's ownerId, else their sub; else 403 forbidden); a warehouse whose
"users" do not list the user's sub gives 403 scope_forbidden.

Data file: the sign-in users file plus "tsd": {"warehouses": [{"id", "locationId", "name",
"country", "currency", "primary", "users": [sub, ...], "rev", "settings", "operations",
"products": [{"id", "b", "name", "unit", "barcodes", "plu", "packSize", "weighted",
"shelfLife", "marking", "price"}], "stock": [{"id", "qty", "at"}], "sessions": [{...}]}]}

Run: python3 tsd_stub.py DATA.json [PORT]   (prints "listening <port>" like the sign-in stand-in)
"""
import json
import os
import sys
import time
from http.server import ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "signin"))
import signin_stub  # noqa: E402

WAREHOUSES = {}
WAREHOUSE_FIELDS = ("id", "locationId", "name", "country", "currency", "primary")


def granted(user, warehouse_id):
    wh = WAREHOUSES.get(warehouse_id)
    return wh if wh is not None and user["sub"] in wh.get("users", []) else None


def snapshot(user, query):
    if query.get("list") == "warehouses":
        mine = [w for w in WAREHOUSES.values() if user["sub"] in w.get("users", [])]
        return 200, {"warehouses": [{f: w[f] for f in WAREHOUSE_FIELDS if f in w} for w in mine]}
    wh = granted(user, query.get("wh", ""))
    if wh is None:
        return 403, {"error": "scope_forbidden"}
    rev = str(wh.get("rev", "1"))
    page = {"rev": rev, "more": False,
            "generatedAt": time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime()),
            "warehouse": {f: wh[f] for f in WAREHOUSE_FIELDS if f in wh},
            "settings": wh.get("settings", {}), "operations": wh.get("operations", {}),
            "lots": wh.get("lots"), "cells": wh.get("cells")}
    if query.get("since") == rev:
        page.update(full=False, catalog={"buckets": [], "products": []}, stock={"full": False, "rows": []})
        return 200, page
    products = wh.get("products", [])
    page.update(full=True,
                catalog={"buckets": sorted({p.get("b", 0) for p in products}), "products": products},
                stock={"full": True, "rows": wh.get("stock", [])})
    return 200, page


def sessions(user, path, body):
    wh = granted(user, body.get("warehouseId", ""))
    if wh is None:
        return 403, {"error": "scope_forbidden"}
    known = wh.get("sessions", [])
    if path == "/admin/tsd/sessions/list":
        status = body.get("status")
        found = [s for s in known if status is None or s.get("status") == status]
        return 200, {"sessions": found[: int(body.get("limit") or 200)]}
    session = next((s for s in known if s.get("id") == body.get("sessionId")), None)
    if session is None:
        return 404, {"error": "not_found"}
    return 200, {"session": session}


def tsd(method, url, headers, body):
    user = signin_stub.bearer_user(headers.get("Authorization", ""))
    if user is None:
        return 401, {"error": "unauthorized"}
    query = {k: v[0] for k, v in parse_qs(url.query).items()}
    if (query if method == "GET" else body).get("userId") != (user.get("ownerId") or user["sub"]):
        return 403, {"error": "forbidden"}
    if method == "GET" and url.path == "/admin/tsd/snapshot":
        return snapshot(user, query)
    if method == "POST" and url.path in ("/admin/tsd/sessions/list", "/admin/tsd/sessions/get"):
        return sessions(user, url.path, body)
    return 404, {"error": "not_found"}


class Handler(signin_stub.Handler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.startswith("/admin/tsd/"):
            return self.reply(*tsd("GET", url, self.headers, {}))
        super().do_GET()

    def do_POST(self):
        url = urlsplit(self.path)
        if url.path.startswith("/admin/tsd/"):
            try:
                body = self.read_json()
            except ValueError:
                return self.reply(400, {"error": "bad_json"})
            return self.reply(*tsd("POST", url, self.headers, body))
        super().do_POST()


def main():
    with open(sys.argv[1], encoding="utf-8") as f:
        given = json.load(f)
    signin_stub.STATE["users"] = {u["username"]: u for u in given.get("users", [])}
    signin_stub.STATE["qr"] = {q["token"]: dict(q) for q in given.get("qr", [])}
    signin_stub.STATE["passkeys"] = {p["id"]: dict(p) for p in given.get("passkeys", [])}
    WAREHOUSES.update({w["id"]: w for w in given.get("tsd", {}).get("warehouses", [])})
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"listening {server.server_address[1]}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
