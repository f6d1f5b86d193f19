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
- POST /admin/tsd/sessions/open {..., sub, kind, basis, countRule?, blind?} -> {"session": {...}}: a new
  "open" session, created by and listing the caller as participant.
- POST /admin/tsd/sessions/events {..., sessionId, events: [{opId, ...}]} appends the events whose opId
  is new (each takes the next session rev; "late" once submitted; 409 session_closed when posted or
  cancelled) -> {"accepted", "rev"}; sessions/events/list {..., since} -> {"events" after rev since, "rev"}
- POST /admin/tsd/sessions/reconcile -> {"expected": {productId: book qty from the warehouse stock,
  only the basis "ids" for a "products" scope}, "lateAfterSubmit"}
- POST /admin/tsd/sessions/submit (open -> submitted), reopen (submitted -> open), cancel (open ->
  cancelled); any other status gives 409 bad_status. -> {"session": {...}}
- POST /admin/tsd/sessions/recount {..., assignee?, productIds} -> {"task"}; sessions/recounts -> {"tasks"
  not completed}; tasks/take, tasks/release, tasks/complete {..., taskId} -> {"task"}: take needs a task
  no one else holds (409 task_taken), release only by its holder (409 not_holder).
Every call needs "Bearer <id token>" from the sign-in stand-in (else 401) and a userId equal to
the account owner (the user's ownerId, else their sub; else 403 forbidden); a warehouse whose
"users" do not list the user's sub gives 403 scope_forbidden.

Data file: the sign-in users file plus "tsd": {"warehouses": [{"id", "locationId", "name",
"country", "currency", "primary", "users": [sub, ...], "rev", "settings", "operations",
"products": [{"id", "b", "name", "unit", "barcodes", "plu", "packSize", "weighted",
"shelfLife", "marking", "price"}], "stock": [{"id", "qty", "at"}], "sessions": [{...}]}]}

Object storage for the waiter app (the brand's buckets behind the API gateway, Bearer id token):
- GET /admin/storage/object?bucket=&key= -> the stored JSON (404 when absent); PUT stores the body.
- A PUT of an order signal "<DOMAIN>/<millis>_<rand>.<ID>.order.<action>.json" is also applied to the
  order file "<DOMAIN>/<ID>.order.json" (fields set, objects merged, itemChanges by lineId with
  delete) and to the location's index "<DOMAIN>/orders.index.json" (id -> list row).
- A PUT of a reservation file "<PREFIX>/<millis>_<rand>.<RV…>.rsv.<action>.json" is applied to the
  owner's list "data.example/users/<owner>/reservations.json" (create appends, other actions merge).
Data file: "storage": {"<bucket>/<key>": JSON, ...}.

Run: python3 tsd_stub.py DATA.json [PORT]   (prints "listening <port>" like the sign-in stand-in)
"""
import json
import os
import re
import sys
import time
from http.server import ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "signin"))
import signin_stub  # noqa: E402

WAREHOUSES = {}
STORAGE = {}
SIGNAL = re.compile(r"^([^/]+)/\d+_\w+\.([^/]+)\.order\.(\w+)\.json$")
RESERVATION = re.compile(r"^[^/]+/\d+_\w+\.([^/]+)\.rsv\.(\w+)\.json$")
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


def stamp():
    return time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime())


def open_session(user, wh, body):
    known = wh.setdefault("sessions", [])
    session = {"id": f"s-{len(known) + 1}", "warehouseId": wh["id"], "kind": body.get("kind"), "status": "open",
               "rev": 0, "basis": body.get("basis") or {}, "countRule": body.get("countRule") or "sum",
               "blind": bool(body.get("blind")), "createdAt": stamp(), "createdBy": {"sub": body.get("sub")},
               "participants": [{"sub": body.get("sub")}], "events": [], "tasks": []}
    known.append(session)
    return 200, {"session": session}


def set_status(session, path):
    moves = {"submit": ("open", "submitted"), "reopen": ("submitted", "open"), "cancel": ("open", "cancelled")}
    before, after = moves[path.rsplit("/", 1)[1]]
    if session["status"] != before:
        return 409, {"error": "bad_status"}
    session.update(status=after, updatedAt=stamp())
    return 200, {"session": session}


def add_events(session, body):
    if session["status"] in ("posted", "cancelled"):
        return 409, {"error": "session_closed"}
    events = session.setdefault("events", [])
    seen = {e["opId"] for e in events}
    fresh = [e for e in body.get("events", []) if e.get("opId") and e["opId"] not in seen]
    for e in fresh:
        session["rev"] = int(session.get("rev", 0)) + 1
        events.append(dict(e, rev=session["rev"], late=session["status"] != "open"))
    subs = {p.get("sub") for p in session.setdefault("participants", [])}
    session["participants"] += [{"sub": s} for s in {e.get("sub") for e in fresh} - subs if s]
    return 200, {"accepted": len(fresh), "rev": session["rev"]}


def reconcile(wh, session):
    basis = session.get("basis", {})
    ids = set(basis.get("ids", [])) if basis.get("scope") == "products" else None
    expected = {}
    for row in wh.get("stock", []):
        if ids is None or row["id"] in ids:
            expected[row["id"]] = expected.get(row["id"], 0) + row.get("qty", 0)
    late = sum(1 for e in session.get("events", []) if e.get("late"))
    return 200, {"expected": expected, "lateAfterSubmit": late}


def task_step(session, path, body):
    task = next((t for t in session.setdefault("tasks", []) if t["id"] == body.get("taskId")), None)
    if task is None:
        return 404, {"error": "not_found"}
    step, sub = path.rsplit("/", 1)[1], body.get("sub")
    if step == "take":
        if task.get("takenBy") not in (None, sub):
            return 409, {"error": "task_taken"}
        task["takenBy"] = sub
    elif step == "release":
        if task.get("takenBy") != sub:
            return 409, {"error": "not_holder"}
        task["takenBy"] = None
    else:
        task.update(status="done", doneBy=sub)
    return 200, {"task": task}


def session_work(user, path, body):
    wh = granted(user, body.get("warehouseId", ""))
    if wh is None:
        return 403, {"error": "scope_forbidden"}
    if path == "/admin/tsd/sessions/open":
        return open_session(user, wh, body)
    session = next((s for s in wh.get("sessions", []) if s.get("id") == body.get("sessionId")), None)
    if session is None:
        return 404, {"error": "not_found"}
    if path == "/admin/tsd/sessions/events":
        return add_events(session, body)
    if path == "/admin/tsd/sessions/events/list":
        since = int(body.get("since") or 0)
        events = [e for e in session.get("events", []) if e["rev"] > since]
        return 200, {"events": events, "rev": int(session.get("rev", 0))}
    if path == "/admin/tsd/sessions/reconcile":
        return reconcile(wh, session)
    if path == "/admin/tsd/sessions/recounts":
        return 200, {"tasks": [t for t in session.get("tasks", []) if t.get("status") != "done"]}
    if path == "/admin/tsd/sessions/recount":
        tasks = session.setdefault("tasks", [])
        task = {"id": f"{session['id']}-t{len(tasks) + 1}", "productIds": body.get("productIds", []),
                "assignee": body.get("assignee"), "status": "open", "takenBy": None, "createdAt": stamp()}
        tasks.append(task)
        return 200, {"task": task}
    if path.startswith("/admin/tsd/tasks/"):
        return task_step(session, path, body)
    return set_status(session, path)


SESSION_WORK = tuple("/admin/tsd/" + p for p in (
    "sessions/open", "sessions/events", "sessions/events/list", "sessions/reconcile", "sessions/submit",
    "sessions/reopen", "sessions/cancel", "sessions/recounts", "sessions/recount", "tasks/take",
    "tasks/release", "tasks/complete"))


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
    if method == "POST" and url.path in SESSION_WORK:
        return session_work(user, url.path, body)
    return 404, {"error": "not_found"}


def index_row(order):
    items, waiter, call = order.get("items", []), order.get("waiter") or {}, order.get("waiterCall") or {}
    return {"orderNumber": str(order.get("orderNumber", 0)), "locationId": order.get("locationId"),
            "status": order.get("status", "new"), "qrCode": order.get("qrCode"), "qrCodeName": order.get("qrCodeName"),
            "totalPrice": order.get("totalAmount", 0.0), "itemsCount": len(items), "itemIds": [i["itemId"] for i in items],
            "waiterCallActive": bool(call.get("active")), "waiterSub": waiter.get("sub"), "waiterName": waiter.get("name"),
            "sessionStart": order.get("sessionStart"), "updatedAt": order.get("updatedAt"),
            "orderType": order.get("orderType"), "guests": order.get("guests")}


def apply_signal(bucket, domain, order_id, payload):
    key = f"{bucket}/{domain}/{order_id}.order.json"
    order = STORAGE.setdefault(key, {"orderId": order_id, "items": []})
    for name, value in payload.items():
        if name == "itemChanges":
            for change in value:
                items = order.setdefault("items", [])
                if change.get("delete"):
                    order["items"] = [i for i in items if i.get("lineId") != change.get("lineId")]
                for item in (i for i in items if i.get("lineId") == change.get("lineId")):
                    item.update({k: v for k, v in change.items() if k != "lineId"})
        elif isinstance(value, dict) and isinstance(order.get(name), dict):
            order[name].update(value)
        elif name != "chainId":
            order[name] = value
    order["updatedAt"] = payload.get("updatedAt") or time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime())
    STORAGE.setdefault(f"{bucket}/{domain}/orders.index.json", {})[order_id] = index_row(order)


def storage(method, url, headers, body):
    if signin_stub.bearer_user(headers.get("Authorization", "")) is None:
        return 401, {"error": "unauthorized"}
    query = {k: v[0] for k, v in parse_qs(url.query).items()}
    bucket, key = query.get("bucket", ""), query.get("key", "")
    if url.path != "/admin/storage/object":
        return 404, {"error": "not_found"}
    if method == "GET":
        found = STORAGE.get(f"{bucket}/{key}")
        return (404, {"error": "no_such_key"}) if found is None else (200, found)
    STORAGE[f"{bucket}/{key}"] = body
    signal = SIGNAL.match(key)
    if signal:
        apply_signal(bucket, signal.group(1), signal.group(2), body)
    reservation = RESERVATION.match(key)
    if reservation:
        user = signin_stub.bearer_user(headers.get("Authorization", ""))
        rows = STORAGE.setdefault(f"data.example/users/{user.get('ownerId') or user['sub']}/reservations.json", [])
        if reservation.group(2) == "create":
            rows.append(body)
        for row in (r for r in rows if r.get("id") == reservation.group(1)):
            row.update(body)
    return 200, {"ok": True}


class Handler(signin_stub.Handler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.startswith("/admin/tsd/"):
            return self.reply(*tsd("GET", url, self.headers, {}))
        if url.path.startswith("/admin/storage/"):
            return self.reply(*storage("GET", url, self.headers, None))
        if url.path.startswith("/menu/"):  # the menu CDN: public files under the storage key menu/...
            found = STORAGE.get(url.path[1:])
            return self.reply(*((404, {"error": "not_found"}) if found is None else (200, found)))
        super().do_GET()

    def do_PUT(self):
        url = urlsplit(self.path)
        try:
            body = self.read_json()
        except ValueError:
            return self.reply(400, {"error": "bad_json"})
        self.reply(*storage("PUT", url, self.headers, body))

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
    STORAGE.update(given.get("storage", {}))
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"listening {server.server_address[1]}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
