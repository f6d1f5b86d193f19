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
- POST /admin/tsd/sessions/act {..., sessionId} -> the receipt's act against its purchase order as a PDF
  (ordered and received per order line); 409 act_no_plan for a receipt without an order.
- POST /admin/tsd/sessions/get {userId, warehouseId, sessionId} -> {"session": {...}}
- POST /admin/tsd/sessions/open {..., sub, kind, basis, countRule?, blind?, counterpartWarehouseId?} -> {"session": {...}}: a
  new "open" session, created by and listing the caller as participant, with the counterpart warehouse when given.
- POST /admin/tsd/sessions/line {..., sessionId, lines: [{lineOpId, ...}]} and sessions/count {..., counts:
  [{countOpId, ...}]} keep the entries whose id is new (409 session_closed unless open) -> {"results":
  [{lineOpId|countOpId, state: applied|replayed}], "session"}; an open with a known sessionId returns it.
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
- POST /admin/tsd/tasks/list {..., mine?} -> {"tasks": the warehouse's "tasks" not done or cancelled (with mine,
  those held by or assigned to the caller), each with forMe (assigned to the caller), "canAssign": whether the
  caller's role is a lead's (owner, manager, admin)};
  tasks/take, tasks/release, tasks/done {..., taskId} on a warehouse task -> {"task"}: take (new -> taken, by the
  caller's sub; 409 task_taken when another holds it), release by its holder or a lead (-> new; 409 not_holder), done by
  its holder (-> done; 409 not_holder).
- POST /admin/tsd/lookup {..., wh, code} -> {"found", "parsed": {"class"}, "matches": [{"product", "stock":
  [{whId, name, qty, current, price, currency}]}], "global": {"found", "product"}} (the code's products
  in the user's warehouses, a digits-only code matching its GTIN with any leading zeros; "global" from the data file's "tsd": {"global": {code: {...}}})
- POST /admin/tsd/products/attach {..., wh, productId, barcode} adds the barcode to the warehouse's product ->
  {"product"} (404 not_found); a barcode another product of the warehouse carries -> {"takenBy", "takenById"}.
- POST /admin/tsd/products/create {..., wh, name, unit, price, barcode, category, article} adds a product to the
  warehouse -> {"product"}; a barcode another product there carries -> {"takenBy", "takenById"} (as attach).
- POST /admin/tsd/products/photo {..., wh, productId} -> {"url", "photoKey"} as sessions/photo; once the bytes are
  posted to the url, the product carries the key as "photo".
- POST /admin/tsd/marking/upds {mode: list} -> {"upds": [{updId, title, createdAt, sellerInn, codes: n,
  boxes: n}]}; {mode: get, updId} -> the UPD {updId, title, codes: [...], truncated} (404 not_found).
- POST /admin/tsd/marking/codes {cis} -> {"codes": registry rows with that code (before any GS)};
  marking/expand {sscc} -> {sscc, status, codes: rows whose parent is the box} (404 aggregate_unknown,
  409 aggregate_disaggregated). Data: warehouse "marking": {"upds": [...], "codes": [{cis, gtin, status,
  parent, productId}], "boxes": {sscc: status}}.
- POST /admin/tsd/pick/list {userId, warehouseId} -> {"lists": the warehouse's "pickLists" without their events};
  pick/get {..., pickListId} -> {"pickList"} (404 not_found); pick/open adds the caller to its "pickers" and starts
  a "new" list ("picking"); pick/event {..., pickListId, event: {eventOpId, kind, lineId, qtyDelta, ...}} appends an
  event whose eventOpId is new (a replay changes nothing; 409 unknown_line, 409 list_closed once handed over or
  cancelled; the list's status follows its events: "picked" once every line is covered, "checked" once what was
  picked is checked); pick/handover (picking/picked/checked -> handed_over, else 409 bad_status). A list's "places"
  are those of the data file ({placeNo, label?, weightG?, lineIds}) and each place number its events name.
  Each -> {"pickList"} with its events.
- GET /apps/<file> (the update manifest /apps/manifest.json and APKs) and /menu/<file>: the data file's "storage"
  entry under that key; under apps/ a string is a file's bytes, one a character (code points 0-255), served as they are.
- POST /admin/tsd/sessions/photo {..., sessionId} -> {"url", "photoKey"}: a one-time upload url on this server;
  POST <url> with the JPEG bytes (no token, like a pre-signed url) stores them (404 for an unknown url).
- POST /admin/tsd/receiving/bases {userId, warehouseId} -> {"purchaseOrders": the data's "purchaseOrders" [{id,
  supplierName, lines: [{productId, name, ordered}]}], each line with "received" (the qtyDelta of the lines of
  sessions whose basis names the order) and "left", "invoicePhoto": {"available": true}}
- POST /admin/tsd/receiving/invoice {mode: upload, recognitionId, contentType} -> {"url", "photoKey"} (as above);
  {mode: start, recognitionId, photoKeys} -> {"state": "running"} (404 photo_missing for a key never uploaded);
  {mode: get, recognitionId} -> {"state": "running", progress} once, then {"state": "done", "result": {lines}}.
  The stand-in "recognizes" a photo whose bytes are text lines "name;qty;unit": each line is matched by name
  to the warehouse's products (match status matched, else new).
- POST /admin/tsd/moves/return-bases {userId, warehouseId} -> {"suppliers": [{id, name}] of the warehouse's purchase
  orders (id: the order's supplierId, else its supplierName), "receipts": [{purchaseOrderId, number, supplierId,
  receivedAt, lines: [{productId, qty}]}] one per submitted or posted receipt on an order (qty: its lines' qtyDelta)}.
- POST /admin/tsd/moves/incoming {userId, warehouseId} -> {"transfers": the warehouse's "incoming" transfers [{sessionId,
  transferId, fromWarehouseId, lines: [{productId, qty}], createdAt, postedAt}] with "toWarehouseId" and, once a session
  of the warehouse names the transfer in its basis ("transferId"), "received": {sessionId, status}}.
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
  delete, a new lineId adds the line, appendItems adds lines) and to the location's index "<DOMAIN>/orders.index.json"
  (id -> list row); a create gets the next orderNumber of the domain and the locationId whose domainName it is,
  and the order's totalAmount is kept as the sum of its lines' totalPrice (unless the signal sets it); the row keeps
  its courierCustody. A "courierLifecycleCmd" of the order's courier is applied to its "courierLifecycle" hold:
  customer_unavailable opens an attempt {id, reason, note, at, waitUntil: 10 minutes on} (phase unavailable) while no
  attempt or return is open; receive_return of the open return files it in the hold's "history" with receiveId and
  receivedAt, sets the status to its toStatus (else ready) and drops the courier. The signal's verdict, {"state": "applied",
  "result": {}}, is kept by its "_cmd" operationId: POST /admin/storage/ops/<operationId> answers it (404 when absent).
- A PUT of a reservation file "<PREFIX>/<millis>_<rand>.<RV…>.rsv.<action>.json" is applied to the
  owner's list "data.example/users/<owner>/reservations.json" (create appends, other actions merge).
Data file: "storage": {"<bucket>/<key>": JSON, ...}.

Push (Bearer id token; the owner is the user's ownerId, else their sub):
- PUT /push/installations/<installationId> {surface, provider, token, ownerId, ...} keeps the installation
  (403 for another owner's ownerId); DELETE drops it; GET /push/installations (no token) gives all kept.
- GET /push/inbox?limit=&after=&ownerId= -> {"events": the owner's events with an eventId after "after",
  oldest first, at most limit, "next": the last eventId when more follow, "readUpTo": the stored cursor};
  PUT /push/inbox/cursor {readUpTo} stores the cursor. Data file: "push": {"inbox": [{eventId, type, data}]}.

Staff shifts (Bearer id token): GET /admin/staff/settings -> {"settings": the data's "staff": {"settings"}}
(clockGate, clockGateRadiusM, locationId); GET /admin/staff/shifts?month=yyyy-MM -> {"shifts": the shifts dated
in that month}; POST /admin/staff/shifts/clock {action: in|out|break_start|break_end, date, requestId, geo?,
terminal? {id, code|nonce}} -> {"shift"}: "in" starts the caller's planned shift of that date (else a new one),
"out" ends the open shift, breaks open and close on it; 409 already_clocked_in {shift} / not_clocked_in /
already_on_break / not_on_break; under clockGate "terminal" a terminal of the data's "staff": {"terminals":
{id: code}} is needed (403 terminal_required / invalid_terminal); under "strict" a valid terminal or a geo within
clockGateRadiusM (default 300) of the settings' locationId ({lat, lon} in the owner's userprofile.json "locations")
is needed (403 clock_outside_location {distanceM, radiusM}). A repeated requestId gets the same answer.

Terminal socket: GET /ws?token=<access token> upgrades to a WebSocket (401 without a valid token), sends the
data file's "ws": [{type, data}, ...] as text frames, then reads until the client closes. A client frame
{action: "hardware.command", requestId, locationId, command: "fiscal.sale", payload} goes to the location's fiscal
register stand-in (data file "fiscal": {locationId: {}}): it checks the payload's "sum" against its positions
(price x qty, minor units) and its payments against the sum less the "discount", numbers the sale (the same opId again gets the same sale) and keeps it in storage
"fiscal.example/<locationId>/sales.json"; the answer is {type: "hardware.result", requestId, success, data|error}
("no fiscal device" for a location without one). A "print" command {document, opId, role, intent} goes to the
location's receipt printer stand-in (data file "printers": {locationId: {}}), which keeps each job once by its opId in
storage "print.example/<locationId>/prints.json" and answers {ok: true, opId, via: "printer"} ("no printer" without one).

Receipts (Bearer id token): POST /receipts {action: "record", opId, locationId, items: [{name, modifier, qty,
unitPrice}], subtotal, ...} checks the subtotal against the lines, numbers the receipt per location (the same opId
again gets the same receipt), keeps it in storage "receipts.example/<locationId>/receipts.json" and answers
{receipt: {id, number, cashier: {sub, name}, issuedAt, items: [{idx, lineTotal, ...}], ...}}.

Voice assistant (Bearer id token): POST /voice-assistant {transcript, locale, ...} -> a command. Not the
language service: it only reads "add <n|one..ten> <item> to table <t>" against the items of the menus it serves
(storage "menu/<DOMAIN>/menu_<locale>.json") -> {"action": "app_intent", "appIntent": "add_item", "orderKey":
"table:<t>", "itemName", "quantity"}; anything else -> {"action": "unknown", "answer"}.

LAN bridging (Bearer id token): GET /bridge/lan-endpoints?locationId= -> {"locationId", "endpoints": the data file's
"lanEndpoints": {locationId: [{host, port, ...}]} of that location (an empty list for another)}.
The offline grant issuer stand-in: POST /auth/offline-grant {installationId} always refuses (403: no grant, and so no
LAN day keys, is issued here); GET /auth/offline-grant -> {"asked": the installation ids that asked, in order}.

Run: python3 tsd_stub.py DATA.json [PORT]   (prints "listening <port>" like the sign-in stand-in)
"""
import base64
import hashlib
import json
import math
import os
import re
import sys
import time
from http.server import ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "signin"))
import signin_stub  # noqa: E402

WAREHOUSES = {}
GLOBAL = {}
STORAGE = {}
WAIT_UNTIL_S = 600  # how long a courier waits for an unavailable customer
SIGNAL = re.compile(r"^([^/]+)/\d+_\w+\.([^/]+)\.order\.(\w+)\.json$")
RESERVATION = re.compile(r"^[^/]+/\d+_\w+\.([^/]+)\.rsv\.(\w+)\.json$")
WAREHOUSE_FIELDS = ("id", "locationId", "name", "country", "currency", "primary")
PUSH = {"installations": {}, "inbox": [], "readUpTo": {}}
WS_MESSAGES = []
FISCAL = {}  # locationId -> the fiscal register stand-in's sales
PRINTERS = {}  # locationId -> the receipt printer stand-in's jobs
PHOTOS = {}
PRODUCT_PHOTOS = {}  # upload key -> the product whose photo it is
RECOGNITIONS = {}
STAFF = {"settings": {}, "shifts": [], "terminals": {}, "requests": {}}
LAN_ENDPOINTS = {}  # locationId -> the LAN endpoints of its bridges
GRANT_ASKS = []  # the installation ids that asked the offline grant issuer stand-in
TELEMETRY = []  # the error events the telemetry ingest kept (v1 and v2 batches), in arrival order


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
    sid, sub = body.get("sessionId") or f"s-{len(known) + 1}", body.get("sub") or user["sub"]
    again = next((s for s in known if s["id"] == sid), None)
    if again is not None:
        return 200, {"session": again}
    session = {"id": sid, "warehouseId": wh["id"], "kind": body.get("kind"), "status": "open",
               "rev": 0, "basis": body.get("basis") or {}, "countRule": body.get("countRule") or "sum",
               "blind": bool(body.get("blind")), "createdAt": stamp(), "createdBy": {"sub": sub},
               "participants": [{"sub": sub}], "events": [], "tasks": []}
    session.update({"counterpartWarehouseId": body["counterpartWarehouseId"]} if body.get("counterpartWarehouseId") else {})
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


def add_lines(session, body, field):
    if session["status"] != "open":
        return 409, {"error": "session_closed"}
    key = "lineOpId" if field == "lines" else "countOpId"
    kept = session.setdefault(field, [])
    seen = {e.get(key) for e in kept}
    results = [{key: e.get(key), "state": "replayed" if e.get(key) in seen else "applied"} for e in body.get(field, [])]
    kept += [e for e in body.get(field, []) if e.get(key) not in seen]
    session.update(lineCount=len(session.get("lines", [])), updatedAt=stamp())
    return 200, {"results": results, "session": session}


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


def warehouse_task(user, wh, path, body):
    sub = user["sub"]
    if path == "/admin/tsd/tasks/list":
        open_ = [dict(t, forMe=t.get("assignee") == sub) for t in wh.get("tasks", []) if t.get("status") not in ("done", "cancelled")]
        mine = [t for t in open_ if t["forMe"] or (t.get("takenBy") or {}).get("sub") == sub]
        return 200, {"tasks": mine if body.get("mine") else open_, "canAssign": user.get("role") in ("owner", "manager", "admin")}
    task = next(t for t in wh["tasks"] if t["id"] == body.get("taskId"))
    holder, step = (task.get("takenBy") or {}).get("sub"), path.rsplit("/", 1)[1]
    if step == "take" and holder not in (None, sub):
        return 409, {"error": "task_taken"}
    lead = step == "release" and user.get("role") in ("owner", "manager", "admin")
    if step != "take" and holder != sub and not lead:
        return 409, {"error": "not_holder"}
    task.update({"take": {"status": "taken", "takenBy": {"sub": sub}}, "release": {"status": "new", "takenBy": None},
                 "done": {"status": "done"}}[step], rev=int(task.get("rev", 0)) + 1)
    return 200, {"task": task}


def session_work(user, path, body):
    wh = granted(user, body.get("warehouseId", ""))
    if wh is None:
        return 403, {"error": "scope_forbidden"}
    if path == "/admin/tsd/tasks/list" or any(t["id"] == body.get("taskId") for t in wh.get("tasks", [])):
        return warehouse_task(user, wh, path, body)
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
    if path in ("/admin/tsd/sessions/line", "/admin/tsd/sessions/count"):
        return add_lines(session, body, "lines" if path.endswith("line") else "counts")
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



def pick_status(pl):
    """The list's status its events give: "picked" once every line is covered (picks, accepted shorts and
    substitutes) or cancelled, "checked" once every such line's picked and accepted substitutes are checked."""
    picked_all, checked_all = True, True
    for line in pl.get("lines", []):
        picked = short = short_ok = checked = 0.0
        subs, subs_ok, cancelled = {}, {}, False
        for e in (e for e in pl.get("events", []) if e.get("lineId") == line["lineId"]):
            kind, qty, pid = e.get("kind"), float(e.get("qtyDelta") or 0), e.get("substituteProductId")
            if kind in ("pick", "unpick"):
                picked += qty if kind == "pick" else -qty
            elif kind == "short":
                short += qty
            elif kind == "substitute":
                subs[pid] = subs.get(pid, 0.0) + qty
            elif kind == "check":
                checked += qty
            elif e.get("decision") == "accept-short":
                short_ok, short = short_ok + short, 0.0
            elif e.get("decision") in ("accept-substitute", "reject-substitute"):
                for key in ([pid] if pid else list(subs)):
                    if e["decision"] == "accept-substitute":
                        subs_ok[key] = subs_ok.get(key, 0.0) + subs.get(key, 0.0)
                    subs.pop(key, None)
            elif e.get("decision") == "cancel-line":
                cancelled = True
        if cancelled:
            continue
        taken = picked + sum(subs_ok.values())
        picked_all &= not subs and short < 1e-9 and taken + short_ok >= float(line.get("qty", 0)) - 1e-9
        checked_all &= checked >= taken - 1e-9
    return ("checked" if checked_all else "picked") if picked_all else "picking"


def pick_places(pl):
    """The list's packing places: those of the data file, and each further place number its events name; each with
    the lines packed into it."""
    places = {p["placeNo"]: dict(p, lineIds=list(p.get("lineIds", []))) for p in pl.get("places", [])}
    for e in pl.get("events", []):
        if e.get("placeNo") is not None:
            ids = places.setdefault(e["placeNo"], {"placeNo": e["placeNo"], "lineIds": []})["lineIds"]
            ids += [e["lineId"]] * (e["lineId"] not in ids)
    return sorted(places.values(), key=lambda p: p["placeNo"])


def picking(user, path, body):
    wh = granted(user, body.get("warehouseId", ""))
    if wh is None:
        return 403, {"error": "scope_forbidden"}
    lists, action = wh.setdefault("pickLists", []), path.rsplit("/", 1)[1]
    if action == "list":
        return 200, {"lists": [{k: v for k, v in pl.items() if k != "events"} for pl in lists]}
    pl = next((p for p in lists if p["id"] == body.get("pickListId")), None)
    if pl is None:
        return 404, {"error": "not_found"}
    status, events = pl.setdefault("status", "new"), pl.setdefault("events", [])
    if action == "open":
        pl["pickers"] = pl.get("pickers", []) + [user["sub"]] * (user["sub"] not in pl.get("pickers", []))
    elif action == "event":
        event = body.get("event") or {}
        if status in ("handed_over", "cancelled"):
            return 409, {"error": "list_closed"}
        if all(line["lineId"] != event.get("lineId") for line in pl.get("lines", [])):
            return 409, {"error": "unknown_line"}
        if all(e["eventOpId"] != event.get("eventOpId") for e in events):
            events.append(event)
            pl.update(rev=int(pl.get("rev", 0)) + 1, updatedAt=stamp(), status=pick_status(pl), places=pick_places(pl))
    elif action == "handover":
        if status not in ("picking", "picked", "checked"):
            return 409, {"error": "bad_status"}
        pl.update(status="handed_over", updatedAt=stamp())
    if action in ("open", "event") and pl["status"] == "new":
        pl["status"] = "picking"
    return 200, {"pickList": pl}


def marking(user, path, body):
    wh = granted(user, body.get("warehouseId", ""))
    if wh is None:
        return 403, {"error": "scope_forbidden"}
    data = wh.get("marking", {})
    if path == "/admin/tsd/marking/upds":
        upds = data.get("upds", [])
        if body.get("mode") == "list":
            return 200, {"upds": [dict({k: u.get(k) for k in ("updId", "title", "createdAt", "sellerInn")},
                                       codes=len(u.get("codes", [])), boxes=len({c.get("parent") for c in u.get("codes", []) if c.get("parent")}))
                                  for u in upds]}
        upd = next((u for u in upds if u["updId"] == body.get("updId")), None)
        return (404, {"error": "not_found"}) if upd is None else (200, dict(upd, truncated=upd.get("truncated", False)))
    rows = data.get("codes", [])
    if path == "/admin/tsd/marking/codes":
        cis = body.get("cis", "").split("\x1d")[0]
        return 200, {"codes": [r for r in rows if r["cis"] == cis]}
    sscc = body.get("sscc", "")
    status = data.get("boxes", {}).get(sscc)
    if status is None:
        return 404, {"error": "aggregate_unknown"}
    if status == "disaggregated":
        return 409, {"error": "aggregate_disaggregated"}
    return 200, {"sscc": sscc, "status": status, "codes": [r for r in rows if r.get("parent") == sscc]}

SESSION_WORK = tuple("/admin/tsd/" + p for p in (
    "sessions/open", "sessions/line", "sessions/count", "sessions/events", "sessions/events/list", "sessions/reconcile", "sessions/submit",
    "sessions/reopen", "sessions/cancel", "sessions/recounts", "sessions/recount", "tasks/take",
    "tasks/release", "tasks/complete", "tasks/list", "tasks/done"))


def gtin_key(code):
    """A digits-only code names one GTIN whatever its leading zeros (EAN-13 4650001112224 is GTIN-14
    04650001112224); any other code is itself."""
    return code.lstrip("0") if code.isdigit() else code


def carries(product, code):
    """Whether the product carries the code among its barcodes, as the same GTIN."""
    return gtin_key(code) in {gtin_key(b) for b in product.get("barcodes", [])}


def lookup(user, body):
    """A code among the products of the warehouses the user may see, with each one's stock; an
    unknown code gets its entry of "tsd": {"global": {code: {name, brand, ...}}} as the cloud hint."""
    code, matches = body.get("code", ""), []
    for wh in WAREHOUSES.values():
        if user["sub"] not in wh.get("users", []):
            continue
        for p in wh.get("products", []):
            if carries(p, code) or code == p.get("plu"):
                qty = sum(r["qty"] for r in wh.get("stock", []) if r["id"] == p["id"])
                stock = {"whId": wh["id"], "name": wh.get("name"), "qty": qty, "current": wh["id"] == body.get("wh"),
                         "price": p.get("price"), "currency": wh.get("currency")}
                found = next((m for m in matches if m["product"]["id"] == p["id"]), None)
                if found is None:
                    matches.append({"product": p, "stock": [stock]})
                else:
                    found["stock"].append(stock)
    hint = GLOBAL.get(code)
    return 200, {"found": bool(matches), "parsed": {"class": "ean" if code.isdigit() else "unknown"},
                 "matches": matches, "global": {"found": hint is not None, "product": hint}}


def attach(user, body):
    """Gives the warehouse's product one more barcode, unless another product there carries it."""
    wh = granted(user, body.get("wh", ""))
    if wh is None:
        return 403, {"error": "scope_forbidden"}
    code, products = body.get("barcode", ""), wh.get("products", [])
    product = next((p for p in products if p["id"] == body.get("productId")), None)
    if product is None:
        return 404, {"error": "not_found"}
    taken = next((p for p in products if p is not product and carries(p, code)), None)
    if taken is not None:
        return 200, {"takenBy": taken.get("name"), "takenById": taken["id"]}
    if code not in product.setdefault("barcodes", []):
        product["barcodes"].append(code)
    return 200, {"product": product}


def create_product(user, body):
    """A new product of the warehouse, carrying the scanned barcode."""
    wh = granted(user, body.get("wh", ""))
    if wh is None:
        return 403, {"error": "scope_forbidden"}
    products, code = wh.setdefault("products", []), body.get("barcode", "")
    taken = next((p for p in products if code and carries(p, code)), None)
    if taken is not None:
        return 200, {"takenBy": taken["name"], "takenById": taken["id"]}
    product = {"id": f"p-new-{len(products) + 1}", "b": 0, "name": body.get("name", ""), "unit": body.get("unit"),
               "barcodes": [code] if code else [], "price": body.get("price"), "category": body.get("category"),
               "article": body.get("article")}
    products.append(product)
    return 200, {"product": product}


def receiving_bases(user, body):
    """The warehouse's open purchase orders, each line with what the receipts on the order have received and left."""
    wh = granted(user, body.get("warehouseId", ""))
    if wh is None:
        return 403, {"error": "scope_forbidden"}
    orders = []
    for po in wh.get("purchaseOrders", []):
        got = [ln for s in wh.get("sessions", []) if s.get("basis", {}).get("purchaseOrderId") == po["id"] for ln in s.get("lines", [])]
        lines = []
        for ln in po.get("lines", []):
            received = sum(g.get("qtyDelta", 0) for g in got if g.get("productId") == ln["productId"])
            lines.append(dict(ln, received=received, left=max(ln.get("ordered", 0) - received, 0)))
        orders.append(dict(po, lines=lines))
    return 200, {"purchaseOrders": orders, "invoicePhoto": {"available": True}}


def return_bases(user, body):
    """What goods can go back to: the suppliers of the warehouse's orders and the receipts booked on them."""
    wh = granted(user, body.get("warehouseId", ""))
    if wh is None:
        return 403, {"error": "scope_forbidden"}
    orders = {po["id"]: dict(po, supplierId=po.get("supplierId") or po.get("supplierName")) for po in wh.get("purchaseOrders", [])}
    suppliers = list({po["supplierId"]: {"id": po["supplierId"], "name": po.get("supplierName") or po["supplierId"]}
                      for po in orders.values()}.values())
    receipts = []
    for s in wh.get("sessions", []):
        po = orders.get(s.get("basis", {}).get("purchaseOrderId"))
        if po is None or s.get("status") not in ("submitted", "posted"):
            continue
        qty = {}
        for ln in s.get("lines", []):
            qty[ln.get("productId")] = qty.get(ln.get("productId"), 0) + ln.get("qtyDelta", 0)
        receipts.append({"purchaseOrderId": po["id"], "number": po.get("number"), "supplierId": po["supplierId"],
                         "receivedAt": s.get("createdAt"), "lines": [{"productId": p, "qty": q} for p, q in qty.items()]})
    return 200, {"suppliers": suppliers, "receipts": receipts}


def incoming(user, body):
    """The transfers sent to the warehouse, each with the session that receives it once one is opened."""
    wh = granted(user, body.get("warehouseId", ""))
    if wh is None:
        return 403, {"error": "scope_forbidden"}
    out = []
    for t in wh.get("incoming", []):
        got = next((s for s in wh.get("sessions", []) if s.get("basis", {}).get("transferId") == t["transferId"]), None)
        out.append(dict(t, toWarehouseId=wh["id"], **({"received": {"sessionId": got["id"], "status": got["status"]}} if got else {})))
    return 200, {"transfers": out}


def session_act(user, body):
    """The receipt's act against its purchase order (ordered vs received per line) as PDF bytes; 409 act_no_plan without one."""
    wh = granted(user, body.get("warehouseId", ""))
    if wh is None:
        return 403, {"error": "scope_forbidden"}
    session = next((s for s in wh.get("sessions", []) if s.get("id") == body.get("sessionId")), None)
    if session is None:
        return 404, {"error": "not_found"}
    po = next((p for p in wh.get("purchaseOrders", []) if p["id"] == session.get("basis", {}).get("purchaseOrderId")), None)
    if po is None:
        return 409, {"error": "act_no_plan"}
    got = {}
    for ln in session.get("lines", []):
        got[ln.get("productId")] = got.get(ln.get("productId"), 0) + ln.get("qtyDelta", 0)
    rows = [f"Act {session['id']}, order {po['id']}"] + [
        f"{ln['productId']}: ordered {ln.get('ordered', 0)}, received {got.get(ln['productId'], 0)}" for ln in po.get("lines", [])]
    return 200, pdf(rows)


def pdf(rows):
    """A one-page PDF with [rows] as lines of text."""
    esc = [r.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") for r in rows]
    text = "BT /F1 11 Tf 40 800 Td 14 TL " + " ".join(f"({r}) '" for r in esc) + " ET"
    objs = ["<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
            "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>", f"<</Length {len(text.encode())}>>stream\n{text}\nendstream"]
    out, offsets = b"%PDF-1.4\n", []
    for i, o in enumerate(objs, 1):
        offsets.append(len(out))
        out += f"{i} 0 obj\n{o}\nendobj\n".encode()
    xref = len(out)
    out += f"xref\n0 {len(objs) + 1}\n0000000000 65535 f \n".encode() + b"".join(f"{o:010d} 00000 n \n".encode() for o in offsets)
    return out + f"trailer\n<</Size {len(objs) + 1}/Root 1 0 R>>\nstartxref\n{xref}\n%%EOF\n".encode()


def recognition(user, body):
    wh = granted(user, body.get("warehouseId", ""))
    if wh is None:
        return 403, {"error": "scope_forbidden"}
    rid = body.get("recognitionId")
    if body.get("mode") == "start":
        if any(PHOTOS.get(k) is None for k in body.get("photoKeys", [])):
            return 404, {"error": "photo_missing"}
        lines = []
        for key in body.get("photoKeys", []):
            for row in PHOTOS[key].decode("utf-8", "replace").splitlines():
                name, _, rest = row.partition(";")
                qty, _, unit = rest.partition(";")
                product = next((p for p in wh.get("products", []) if p["name"].lower() == name.strip().lower()), None)
                match = {"status": "matched", "productId": product["id"]} if product else {"status": "new", "newProduct": {"name": name.strip()}}
                lines.append({"rawName": name.strip(), "qty": float(qty or 0), "qtyRaw": qty, "unit": unit.strip() or None,
                              "confidence": "high", "match": match})
        RECOGNITIONS[rid] = {"polls": 0, "lines": lines}
        return 200, {"state": "running"}
    job = RECOGNITIONS.get(rid)
    if job is None:
        return 404, {"error": "not_found"}
    job["polls"] += 1
    if job["polls"] == 1:
        return 200, {"state": "running", "progress": {"stage": "reading", "linesFound": len(job["lines"])}}
    return 200, {"state": "done", "result": {"lines": job["lines"]}}


def cells_where(user, body):
    """cells/where: the cells holding a product, or the products in a cell, from the warehouse's "cells" "where"."""
    wh = granted(user, body.get("warehouseId", ""))
    if wh is None:
        return 403, {"error": "scope_forbidden"}
    where = (wh.get("cells") or {}).get("where", {})
    if "productId" in body:
        return 200, {"products": {body["productId"]: where.get(body["productId"], {"cells": []})}}
    return 200, {"items": [{"productId": p, "qty": c.get("qty", 0)} for p, e in where.items()
                           for c in e.get("cells", []) if c.get("code") == body.get("cell")]}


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
    if method == "POST" and url.path.startswith("/admin/tsd/pick/"):
        return picking(user, url.path, body)
    if method == "POST" and url.path.startswith("/admin/tsd/marking/"):
        return marking(user, url.path, body)
    if method == "POST" and url.path == "/admin/tsd/cells/where":
        return cells_where(user, body)
    if method == "POST" and url.path == "/admin/tsd/lookup":
        return lookup(user, body)
    if method == "POST" and url.path == "/admin/tsd/products/attach":
        return attach(user, body)
    if method == "POST" and url.path == "/admin/tsd/products/create":
        return create_product(user, body)
    if method == "POST" and url.path == "/admin/tsd/receiving/bases":
        return receiving_bases(user, body)
    if method == "POST" and url.path == "/admin/tsd/moves/return-bases":
        return return_bases(user, body)
    if method == "POST" and url.path == "/admin/tsd/moves/incoming":
        return incoming(user, body)
    if method == "POST" and url.path == "/admin/tsd/sessions/act":
        return session_act(user, body)
    if method == "POST" and url.path == "/admin/tsd/receiving/invoice" and body.get("mode") != "upload":
        return recognition(user, body)
    if method == "POST" and url.path in ("/admin/tsd/sessions/photo", "/admin/tsd/receiving/invoice", "/admin/tsd/products/photo"):
        wh = granted(user, body.get("warehouseId") or body.get("wh", ""))
        if wh is None:
            return 403, {"error": "scope_forbidden"}
        key = f"photos/{body.get('sessionId') or body.get('recognitionId') or body.get('productId')}/{len(PHOTOS) + 1}.jpg"
        PHOTOS[key] = None
        if body.get("productId"):
            PRODUCT_PHOTOS[key] = next((p for p in wh.get("products", []) if p["id"] == body["productId"]), {})
        return 200, {"url": f"http://{headers.get('Host')}/upload/{key}", "photoKey": key}
    return 404, {"error": "not_found"}


def index_row(order):
    items, waiter, call = order.get("items", []), order.get("waiter") or {}, order.get("waiterCall") or {}
    return {"orderNumber": str(order.get("orderNumber", 0)), "locationId": order.get("locationId"),
            "status": order.get("status", "new"), "qrCode": order.get("qrCode"), "qrCodeName": order.get("qrCodeName"),
            "totalPrice": order.get("totalAmount", 0.0), "itemsCount": len(items), "itemIds": [i["itemId"] for i in items],
            "waiterCallActive": bool(call.get("active")), "waiterSub": waiter.get("sub"), "waiterName": waiter.get("name"),
            "sessionStart": order.get("sessionStart"), "updatedAt": order.get("updatedAt"),
            "orderType": order.get("orderType"), "guests": order.get("guests")}


def apply_signal(bucket, domain, order_id, payload, action="update"):
    key = f"{bucket}/{domain}/{order_id}.order.json"
    index = STORAGE.setdefault(f"{bucket}/{domain}/orders.index.json", {})
    order = STORAGE.setdefault(key, {"orderId": order_id, "items": []})
    if action == "create":
        order["orderNumber"] = 1 + max((int(r.get("orderNumber") or 0) for r in index.values()), default=0)
        order["locationId"] = next((loc for k, v in STORAGE.items() if k.endswith("/userprofile.json")
                                    for loc, info in (v.get("locations") or {}).items()
                                    if str(info.get("domainName", "")).upper() == domain.upper()), None)
    custody = index.get(order_id, {}).get("courierCustody")
    for name, value in payload.items():
        if name == "appendItems":
            order.setdefault("items", []).extend(value)
        elif name == "itemChanges":
            for change in value:
                items = order.setdefault("items", [])
                if change.get("delete"):
                    order["items"] = [i for i in items if i.get("lineId") != change.get("lineId")]
                for item in (i for i in items if i.get("lineId") == change.get("lineId")):
                    item.update({k: v for k, v in change.items() if k != "lineId"})
                if not change.get("delete") and all(i.get("lineId") != change.get("lineId") for i in items):
                    items.append(change)
        elif name == "courierLifecycleCmd":
            order[name], custody = value, apply_lifecycle(order, value, custody)
        elif isinstance(value, dict) and isinstance(order.get(name), dict):
            order[name].update(value)
        elif name != "chainId":
            order[name] = value
    if action == "create" or ("appendItems" in payload or "itemChanges" in payload) and "totalAmount" not in payload:
        order["totalAmount"] = round(sum(i.get("totalPrice") or 0 for i in order.get("items", [])), 2)
    order["updatedAt"] = payload.get("updatedAt") or time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime())
    index[order_id] = {**index_row(order), "courierCustody": custody}


def apply_lifecycle(order, cmd, custody):
    """Applies the courier-lifecycle command [cmd] of the order's courier assignment to its courierLifecycle hold and
    gives the index row's courierCustody after it: customer_unavailable (no attempt or return open) opens an attempt
    under the command's id, waiting WAIT_UNTIL_S; receive_return of the open return moves it into the hold's history
    under receiveId, the order goes to toStatus (else ready) and the courier no longer holds it. Any other is kept
    unapplied."""
    courier = order.get("courier") or {}
    if (courier.get("sub"), courier.get("takenAt")) != (cmd.get("holderSub"), cmd.get("takenAt")) \
            or not courier.get("pickedUpAt") or courier.get("deliveredAt"):
        return custody
    hold = order.get("courierLifecycle") or {}
    if (hold.get("holderSub"), hold.get("takenAt")) != (cmd["holderSub"], cmd["takenAt"]):
        hold = {"holderSub": cmd["holderSub"], "takenAt": cmd["takenAt"], "history": hold.get("history", [])}
    phase, ret = hold.get("phase"), hold.get("return") or {}
    if cmd.get("type") == "customer_unavailable" and phase not in ("unavailable", "returning"):
        attempt = {"id": cmd["id"], "reason": cmd.get("reason"), "note": cmd.get("note"), "at": stamp(),
                   "waitUntil": time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime(time.time() + WAIT_UNTIL_S))}
        hold["attempts"] = hold.get("attempts", []) + [{k: v for k, v in attempt.items() if v is not None}]
        hold["phase"] = "unavailable"
        custody = {"state": "unavailable", "holderSub": courier["sub"], "holderName": courier.get("name"),
                   "pickedUpAt": courier["pickedUpAt"], "attemptId": cmd["id"], "waitUntil": attempt["waitUntil"],
                   "reason": cmd.get("reason")}
    elif cmd.get("type") == "receive_return" and phase == "returning" and ret.get("id") == cmd.get("returnId"):
        hold["history"] = hold.get("history", []) + [{"holderSub": hold["holderSub"], "takenAt": hold["takenAt"], **ret,
                                                      "receiveId": cmd["id"], "receivedAt": stamp(),
                                                      "attempts": hold.get("attempts", [])}]
        hold.update(phase="", attempts=[])
        hold.pop("return")
        order["status"], custody = cmd.get("toStatus") or "ready", None
        order.pop("courier")
    else:
        return custody
    order["courierLifecycle"] = hold
    return custody


def push(method, url, headers, body):
    user = signin_stub.bearer_user(headers.get("Authorization", ""))
    if user is None:
        return 401, {"error": "unauthorized"}
    owner = user.get("ownerId") or user["sub"]
    query = {k: v[0] for k, v in parse_qs(url.query).items()}
    if url.path.startswith("/push/installations/"):
        if method == "PUT" and body.get("ownerId") != owner:
            return 403, {"error": "forbidden"}
        install = url.path.rsplit("/", 1)[1]
        if method == "PUT":
            PUSH["installations"][install] = body
        else:
            PUSH["installations"].pop(install, None)
        return 200, {"ok": True}
    if url.path == "/push/inbox/cursor" and method == "PUT":
        PUSH["readUpTo"][owner] = body.get("readUpTo", "")
        return 200, {"ok": True}
    if url.path == "/push/inbox" and method == "GET":
        after, limit = query.get("after", ""), int(query.get("limit", "100"))
        events = sorted((e for e in PUSH["inbox"] if e.get("ownerId", owner) == owner and e["eventId"] > after),
                        key=lambda e: e["eventId"])
        more = len(events) > limit
        return 200, {"events": events[:limit], "next": events[limit - 1]["eventId"] if more else "",
                     "readUpTo": PUSH["readUpTo"].get(owner, "")}
    return 404, {"error": "not_found"}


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
        apply_signal(bucket, signal.group(1), signal.group(2), body, signal.group(3))
        if isinstance(body.get("_cmd"), dict) and body["_cmd"].get("operationId"):
            STORAGE[f"ops/{body['_cmd']['operationId']}"] = {"state": "applied", "result": {}}
    reservation = RESERVATION.match(key)
    if reservation:
        user = signin_stub.bearer_user(headers.get("Authorization", ""))
        rows = STORAGE.setdefault(f"data.example/users/{user.get('ownerId') or user['sub']}/reservations.json", [])
        if reservation.group(2) == "create":
            rows.append(body)
        for row in (r for r in rows if r.get("id") == reservation.group(1)):
            row.update(body)
    return 200, {"ok": True}


def staff(method, url, headers, body):
    user = signin_stub.bearer_user(headers.get("Authorization", ""))
    if user is None:
        return 401, {"error": "unauthorized"}
    if method == "GET" and url.path == "/admin/staff/settings":
        return 200, {"settings": STAFF["settings"]}
    if method == "GET" and url.path == "/admin/staff/shifts":
        month = parse_qs(url.query).get("month", [""])[0]
        return 200, {"shifts": [s for s in STAFF["shifts"] if s.get("date", "").startswith(month)]}
    if method != "POST" or url.path != "/admin/staff/shifts/clock":
        return 404, {"error": "not_found"}
    if body.get("requestId") in STAFF["requests"]:
        return STAFF["requests"][body["requestId"]]
    answer = clock(user, body)
    STAFF["requests"][body.get("requestId")] = answer
    return answer


def geofence_distance(user, geo):
    # Metres from the settings' location to geo (haversine); 0 when the location has no place, None without a geo.
    owner = user.get("ownerId") or user["sub"]
    profile = STORAGE.get(f"data.example/users/{owner}/userprofile.json", {})
    place = profile.get("locations", {}).get(STAFF["settings"].get("locationId"), {})
    if "lat" not in place:
        return 0.0
    if "lat" not in geo or "lon" not in geo:
        return None
    la1, la2 = math.radians(place["lat"]), math.radians(geo["lat"])
    dlon = math.radians(geo["lon"] - place["lon"])
    h = math.sin((la2 - la1) / 2) ** 2 + math.cos(la1) * math.cos(la2) * math.sin(dlon / 2) ** 2
    return 2 * 6371000 * math.asin(math.sqrt(h))


def clock(user, body):
    sub = user["sub"]
    terminal = body.get("terminal") or {}
    gate = str(STAFF["settings"].get("clockGate", "")).lower()
    if gate == "terminal" and not terminal:
        return 403, {"error": "terminal_required"}
    if terminal:
        code = STAFF["terminals"].get(terminal.get("id"))
        if code is None or code not in (terminal.get("code"), terminal.get("nonce")):
            return 403, {"error": "invalid_terminal"}
    elif gate == "strict":
        radius = float(STAFF["settings"].get("clockGateRadiusM") or 300)
        distance = geofence_distance(user, body.get("geo") or {})
        if distance is None or distance > radius:
            return 403, {"error": "clock_outside_location", "distanceM": distance and round(distance, 1), "radiusM": radius}
    now = time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime())
    mine = [s for s in STAFF["shifts"] if s.get("employeeSub") == sub]
    shift = next((s for s in mine if s.get("actualStart") and not s.get("actualEnd")), None)
    action = body.get("action")
    if action == "in":
        if shift is not None:
            return 409, {"error": "already_clocked_in", "shift": shift}
        shift = next((s for s in mine if s.get("date") == body.get("date") and not s.get("actualStart")), None)
        if shift is None:
            shift = {"id": f"sh-{len(STAFF['shifts']) + 1}", "employeeSub": sub, "date": body.get("date"), "breaks": []}
            STAFF["shifts"].append(shift)
        shift["actualStart"] = now
        return 200, {"shift": shift}
    if shift is None:
        return 409, {"error": "not_clocked_in"}
    open_break = next((b for b in shift.setdefault("breaks", []) if not b.get("end")), None)
    if action == "break_start":
        if open_break is not None:
            return 409, {"error": "already_on_break"}
        shift["breaks"].append({"start": now})
    elif action == "break_end":
        if open_break is None:
            return 409, {"error": "not_on_break"}
        open_break["end"] = now
    elif action == "out":
        if open_break is not None:
            open_break["end"] = now
        shift["actualEnd"] = now
    else:
        return 400, {"error": "bad_action"}
    return 200, {"shift": shift}

NUMBERS = {w: n for n, w in enumerate("one two three four five six seven eight nine ten".split(), 1)}


def voice(headers, body):
    if signin_stub.bearer_user(headers.get("Authorization", "")) is None:
        return 401, {"error": "unauthorized"}
    said = re.match(r"add (\w+) (.+?) to table (\S+)$", (body.get("transcript") or "").strip().lower())
    qty = said and (int(said.group(1)) if said.group(1).isdigit() else NUMBERS.get(said.group(1)))
    menus = [m for k, m in STORAGE.items() if k.startswith("menu/") and k.endswith(f"_{body.get('locale') or 'en'}.json")]
    item = qty and next((i for m in menus for c in m.get("categories", []) for i in c.get("items", [])
                         if i.get("name", "").lower() in (said.group(2), said.group(2).rstrip("s"))), None)
    if not item:
        return 200, {"action": "unknown", "answer": "Say: add two <menu item> to table <table>"}
    return 200, {"action": "app_intent", "appIntent": "add_item", "orderKey": f"table:{said.group(3)}",
                 "itemName": item["name"], "quantity": qty}


def receipt(headers, body):
    user = signin_stub.bearer_user(headers.get("Authorization", ""))
    if user is None:
        return 401, {"error": "unauthorized"}
    if body.get("action") != "record" or not body.get("locationId") or not body.get("opId"):
        return 400, {"error": "bad_request"}
    key = f"receipts.example/{body['locationId']}/receipts.json"
    kept = STORAGE.setdefault(key, [])
    done = next((r for r in kept if r["opId"] == body["opId"]), None)
    if done is None:
        items = [{"idx": n, "name": i.get("name", ""), "options": i.get("modifier"), "qty": i.get("qty", 1.0),
                  "unitPrice": i.get("unitPrice", 0.0), "lineTotal": round(i.get("qty", 1.0) * i.get("unitPrice", 0.0), 2)}
                 for n, i in enumerate(body.get("items", []))]
        if abs(sum(i["lineTotal"] for i in items) - body.get("subtotal", 0.0)) > 0.005:
            return 422, {"error": "subtotal_mismatch"}
        fields = ("type", "orderId", "shiftId", "currency", "subtotal", "serviceFee", "tip", "total", "payMethod",
                  "received", "change", "terminalTransactionId", "audit", "discount")
        done = {"opId": body["opId"], "id": f"R-{body['locationId']}-{len(kept) + 1}", "number": len(kept) + 1,
                "locationId": body["locationId"], "cashier": {"sub": user["sub"], "name": user.get("name")},
                "issuedAt": stamp(), "date": stamp()[:10], "items": items,
                **{f: body[f] for f in fields if f in body}}
        kept.append(done)
    return 200, {"receipt": {k: v for k, v in done.items() if k != "opId"}}


def telemetry(path, body):
    events = body.get("events")
    if not isinstance(events, list):
        return 400, {"error": "bad_request"}
    if path == "/telemetry/errors":  # v1: every event is kept
        TELEMETRY.extend(events)
        return 200, {"ok": True}
    # v2: each event is kept once by its eventId; the receipt names the accepted and the duplicates
    seen = {e.get("eventId") for e in TELEMETRY}
    accepted, duplicates = [], []
    for event in events:
        if event.get("eventId") in seen:
            duplicates.append(event["eventId"])
        elif event.get("eventId"):
            TELEMETRY.append(event)
            seen.add(event["eventId"])
            accepted.append(event["eventId"])
    return 200, {"v": 2, "batchId": body.get("batchId"), "acceptedIds": accepted, "duplicateIds": duplicates, "rejected": []}


class Handler(signin_stub.Handler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.startswith("/admin/tsd/"):
            return self.reply(*tsd("GET", url, self.headers, {}))
        if url.path.startswith("/admin/storage/"):
            return self.reply(*storage("GET", url, self.headers, None))
        if url.path == "/push/installations":  # the installations kept
            return self.reply(200, {"installations": PUSH["installations"]})
        if url.path.startswith("/push/"):
            return self.reply(*push("GET", url, self.headers, {}))
        if url.path.startswith("/admin/staff/"):
            return self.reply(*staff("GET", url, self.headers, {}))
        if url.path == "/ws":
            return self.websocket(url)
        if url.path == "/bridge/lan-endpoints":
            if signin_stub.bearer_user(self.headers.get("Authorization", "")) is None:
                return self.reply(401, {"error": "unauthorized"})
            location = parse_qs(url.query).get("locationId", [""])[0]
            return self.reply(200, {"locationId": location, "endpoints": LAN_ENDPOINTS.get(location, [])})
        if url.path == "/auth/offline-grant":
            return self.reply(200, {"asked": GRANT_ASKS})
        if url.path == "/telemetry/errors":  # what the ingest kept
            return self.reply(200, {"events": TELEMETRY})
        if url.path.startswith(("/menu/", "/apps/")):  # the menu CDN and the app site (update manifest, APKs): public files under the storage key menu/... or apps/...
            found = STORAGE.get(url.path[1:])
            if url.path.startswith("/apps/") and isinstance(found, str):  # a file (an APK): its bytes, one a character
                data = found.encode("latin-1")
                self.send_response(200)
                self.send_header("Content-Type", "application/vnd.android.package-archive")
                self.send_header("Content-Length", str(len(data)))
                self.end_headers()
                return self.wfile.write(data)
            return self.reply(*((404, {"error": "not_found"}) if found is None else (200, found)))
        super().do_GET()

    def do_PUT(self):
        url = urlsplit(self.path)
        try:
            body = self.read_json()
        except ValueError:
            return self.reply(400, {"error": "bad_json"})
        if url.path.startswith("/push/"):
            return self.reply(*push("PUT", url, self.headers, body))
        self.reply(*storage("PUT", url, self.headers, body))

    def websocket(self, url):
        token = parse_qs(url.query).get("token", [""])[0]
        if signin_stub.bearer_user("Bearer " + token) is None:
            return self.reply(401, {"error": "unauthorized"})
        key = self.headers.get("Sec-WebSocket-Key", "") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
        self.protocol_version = "HTTP/1.1"
        self.send_response(101)
        self.send_header("Upgrade", "websocket")
        self.send_header("Connection", "Upgrade")
        self.send_header("Sec-WebSocket-Accept", base64.b64encode(hashlib.sha1(key.encode()).digest()).decode())
        self.end_headers()
        for message in WS_MESSAGES:
            data = json.dumps(message).encode()
            head = bytes([0x81, len(data)]) if len(data) < 126 else bytes([0x81, 126]) + len(data).to_bytes(2, "big")
            self.wfile.write(head + data)
        self.wfile.flush()
        while True:  # client frames (masked): read and drop until a close frame or EOF
            head = self.rfile.read(2)
            if len(head) < 2 or head[0] & 0x0F == 8:
                break
            size = head[1] & 0x7F
            size = int.from_bytes(self.rfile.read({126: 2, 127: 8}[size]), "big") if size >= 126 else size
            mask, payload = self.rfile.read(4), self.rfile.read(size)
            try:
                reply = hardware_command(json.loads(bytes(b ^ mask[i % 4] for i, b in enumerate(payload))))
            except ValueError:
                reply = None
            if reply is not None:
                data = json.dumps(reply).encode()
                head = bytes([0x81, len(data)]) if len(data) < 126 else bytes([0x81, 126]) + len(data).to_bytes(2, "big")
                self.wfile.write(head + data)
                self.wfile.flush()
        self.close_connection = True

    def do_DELETE(self):
        if self.path.startswith("/passkey/"):
            return super().do_DELETE()
        self.reply(*push("DELETE", urlsplit(self.path), self.headers, {}))

    def do_POST(self):
        url = urlsplit(self.path)
        if url.path.startswith("/upload/"):
            if url.path[8:] not in PHOTOS:
                return self.reply(404, {"error": "not_found"})
            PHOTOS[url.path[8:]] = self.rfile.read(int(self.headers.get("Content-Length", 0)))
            PRODUCT_PHOTOS.get(url.path[8:], {})["photo"] = url.path[8:]
            return self.reply(200, {"ok": True})
        if url.path.startswith("/admin/tsd/"):
            try:
                body = self.read_json()
            except ValueError:
                return self.reply(400, {"error": "bad_json"})
            status, payload = tsd("POST", url, self.headers, body)
            if isinstance(payload, bytes):  # the act PDF
                self.send_response(status)
                self.send_header("Content-Type", "application/pdf")
                self.send_header("Content-Length", str(len(payload)))
                self.end_headers()
                return self.wfile.write(payload)
            return self.reply(status, payload)
        if url.path.startswith("/admin/staff/"):
            try:
                body = self.read_json()
            except ValueError:
                return self.reply(400, {"error": "bad_json"})
            return self.reply(*staff("POST", url, self.headers, body))
        if url.path == "/auth/offline-grant":
            try:
                GRANT_ASKS.append(self.read_json().get("installationId"))
            except ValueError:
                return self.reply(400, {"error": "bad_json"})
            return self.reply(403, {"error": "no_grant"})
        if url.path == "/voice-assistant":
            try:
                body = self.read_json()
            except ValueError:
                return self.reply(400, {"error": "bad_json"})
            return self.reply(*voice(self.headers, body))
        if url.path == "/receipts":
            try:
                body = self.read_json()
            except ValueError:
                return self.reply(400, {"error": "bad_json"})
            return self.reply(*receipt(self.headers, body))
        if url.path.startswith("/admin/storage/ops/"):  # a stored signal's verdict
            if signin_stub.bearer_user(self.headers.get("Authorization", "")) is None:
                return self.reply(401, {"error": "unauthorized"})
            found = STORAGE.get("ops/" + url.path[len("/admin/storage/ops/"):])
            return self.reply(*((404, {"error": "not_found"}) if found is None else (200, found)))
        if url.path in ("/telemetry/errors", "/telemetry/errors/v2"):
            try:
                body = self.read_json()
            except ValueError:
                return self.reply(400, {"error": "bad_json"})
            return self.reply(*telemetry(url.path, body))
        super().do_POST()


def hardware_command(message):
    if not isinstance(message, dict) or message.get("action") != "hardware.command":
        return None
    answer = {"type": "hardware.result", "requestId": message.get("requestId")}
    if message.get("command") == "print":
        jobs = PRINTERS.get(message.get("locationId"))
        if jobs is None:
            return {**answer, "success": False, "error": "no printer"}
        job = message.get("payload") or {}
        if all(j.get("opId") != job.get("opId") for j in jobs):
            jobs.append(job)
            STORAGE[f"print.example/{message['locationId']}/prints.json"] = jobs
        return {**answer, "success": True, "data": {"ok": True, "opId": job.get("opId"), "via": "printer"}}
    sales = FISCAL.get(message.get("locationId"))
    if sales is None:
        return {**answer, "success": False, "error": "no fiscal device"}
    if message.get("command") != "fiscal.sale":
        return {**answer, "success": False, "error": "unsupported command"}
    sale = message.get("payload") or {}
    done = next((s for s in sales if s["opId"] == sale.get("opId")), None)
    if done is None:
        total = sum(round(i.get("price", 0) * (i.get("qty") or 1)) for i in sale.get("items", []))
        if total != sale.get("sum"):
            return {**answer, "success": False, "error": f"sum mismatch: {total} != {sale.get('sum')}"}
        paid = sum(p.get("amount", 0) for p in sale.get("payments", []))
        if "payments" in sale and paid != total - (sale.get("discount") or 0):
            return {**answer, "success": False, "error": f"payments {paid} != sum {total} less discount {sale.get('discount')}"}
        done = {**sale, "fiscalNumber": len(sales) + 1}
        sales.append(done)
        STORAGE[f"fiscal.example/{message['locationId']}/sales.json"] = sales
    return {**answer, "success": True, "data": {"fiscalNumber": done["fiscalNumber"], "sum": done["sum"]}}


def main():
    with open(sys.argv[1], encoding="utf-8") as f:
        given = json.load(f)
    signin_stub.STATE["users"] = {u["username"]: u for u in given.get("users", [])}
    signin_stub.STATE["qr"] = {q["token"]: dict(q) for q in given.get("qr", [])}
    signin_stub.STATE["passkeys"] = {p["id"]: dict(p) for p in given.get("passkeys", [])}
    WAREHOUSES.update({w["id"]: w for w in given.get("tsd", {}).get("warehouses", [])})
    STORAGE.update(given.get("storage", {}))
    GLOBAL.update(given.get("tsd", {}).get("global", {}))
    PUSH["inbox"] = given.get("push", {}).get("inbox", [])
    WS_MESSAGES.extend(given.get("ws", []))
    FISCAL.update({loc: [] for loc in given.get("fiscal", {})})
    PRINTERS.update({loc: [] for loc in given.get("printers", {})})
    LAN_ENDPOINTS.update(given.get("lanEndpoints", {}))
    STAFF.update({k: v for k, v in given.get("staff", {}).items() if k in ("settings", "shifts", "terminals")})
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"listening {server.server_address[1]}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
