"""Stand-in for the used-car backend (https://www.usedcars.example/api/v1/) and the
SMS gateway (https://2factor.in/API/) that the app's ApiClient talks to; it serves
just the endpoints the app's screens call, keeps everything in memory for one run.

Usage: python3 stubs/backend.py [port]      (default 8080, binds 127.0.0.1 only)
Point the app at http://127.0.0.1:PORT/api/v1/ and http://127.0.0.1:PORT/sms/.
"""
import json
import os
import re
import sys
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, unquote

IMAGE_PARTS = ["mainimage", "image1", "image2", "image3"]

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
BRANDS = {b["brd_id"]: b for b in DATA["brands"]}
ROOMS = {r["chatroom"]: r for r in DATA["chatrooms"]}
LISTINGS = {l["id"]: l for l in DATA["listings"]}
IMAGES = {}      # listing id -> {part name: bytes}
USERS = []       # [{"id", "email", "phone", "password"}]
OTPS = {}        # phone -> last code sent
LOCK = threading.Lock()


def model_title(brd_id, mod_id):
    for m in BRANDS.get(brd_id, {}).get("models", []):
        if m["mod_id"] == mod_id:
            return m["mod_title"]
    return None


def parse_multipart(body, ctype):
    """Split a multipart/form-data body (bytes) into {part name: bytes}."""
    m = re.search(r'boundary=(?:"([^"]+)"|([^;\s]+))', ctype)
    if not m:
        return None
    delim = b"--" + (m.group(1) or m.group(2)).encode()
    parts = {}
    for chunk in body.split(delim)[1:]:
        if chunk.startswith(b"--"):          # closing delimiter
            break
        head, sep, data = chunk.partition(b"\r\n\r\n")
        if not sep:
            continue
        if data.endswith(b"\r\n"):
            data = data[:-2]
        name = re.search(rb'[;\s]name="([^"]*)"', head)
        if name:
            parts[name.group(1).decode("utf-8", "replace")] = data
    return parts


class Handler(BaseHTTPRequestHandler):
    def send_json(self, obj, status=200):
        body = json.dumps(obj).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def read_body(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def read_json(self):
        try:
            obj = json.loads(self.read_body().decode("utf-8") or "{}")
            return obj if isinstance(obj, dict) else {}
        except (ValueError, UnicodeDecodeError):
            return {}

    def car(self, l):
        base = "http://%s/api/v1/images/%s/" % (self.headers.get("Host", "127.0.0.1"), l["id"])
        imgs = [base + p for p in IMAGE_PARTS if p in IMAGES.get(l["id"], {})]
        return {"prd_id": l["id"], "brd_title": BRANDS.get(l.get("brd_id"), {}).get("brd_title"),
                "mod_title": model_title(l.get("brd_id"), l.get("mod_id")),
                "prd_year": l.get("year"), "prd_color": l.get("color"), "price": l.get("price"),
                "km": l.get("km"), "fuel": l.get("fuel"), "description": l.get("description"),
                "ownership": l.get("owner"),
                "image": base + "mainimage" if "mainimage" in IMAGES.get(l["id"], {}) else None,
                "images": imgs}

    def cars(self, approved):
        return {"cars": [self.car(l) for l in LISTINGS.values() if l.get("approved") == approved]}

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def route(self, method):
        path = unquote(urlsplit(self.path).path)
        if path.startswith("/api/v1/"):
            seg = [s for s in path[len("/api/v1/"):].split("/") if s]
            return self.api_get(seg) if method == "GET" else self.api_post(seg)
        elif method == "GET" and path.startswith("/sms/"):
            seg = [s for s in path[len("/sms/"):].split("/") if s]
            if len(seg) == 5 and seg[0] == "V1" and seg[2] == "SMS":
                phone, otp = seg[3], seg[4]
                OTPS[phone] = otp
                print("SMS to %s: your code is %s" % (phone, otp), flush=True)
                return self.send_json({"Status": "Success", "Details": str(uuid.uuid4())})
        self.send_json({"error": "no such endpoint"}, 404)

    def api_get(self, seg):
        if seg == ["getbrands"]:
            self.send_json({"brands": [{"brd_id": b["brd_id"], "brd_title": b["brd_title"]}
                                       for b in BRANDS.values()]})
        elif len(seg) == 2 and seg[0] == "getmodel":
            if seg[1] not in BRANDS:
                self.send_json({"error": "unknown brand"}, 404)
            else:
                self.send_json(BRANDS[seg[1]]["models"])
        elif seg == ["getfeature"]:
            self.send_json(DATA["features"])
        elif seg == ["getcars"]:
            self.send_json(self.cars(True))
        elif len(seg) == 2 and seg[0] == "getcars":
            if seg[1] in LISTINGS:
                self.send_json(self.car(LISTINGS[seg[1]]))
            else:
                self.send_json({"error": "not found"}, 404)
        elif seg in (["admin", "approved"], ["admin", "unapproved"]):
            self.send_json(self.cars(seg[1] == "approved"))
        elif seg == ["chatrooms"]:
            self.send_json({"chatrooms": [{k: r[k] for k in ("chatroom", "email", "phone")}
                                          for r in ROOMS.values()]})
        elif len(seg) == 3 and seg[0] == "images":
            data = IMAGES.get(seg[1], {}).get(seg[2])
            if data is None:
                self.send_json({"error": "no such image"}, 404)
            else:
                self.send_response(200)
                self.send_header("Content-Type", "image/jpeg")
                self.send_header("Content-Length", str(len(data)))
                self.end_headers()
                self.wfile.write(data)
        else:
            self.send_json({"error": "no such endpoint"}, 404)

    def api_post(self, seg):
        if seg == ["user", "imageandroid"]:
            parts = parse_multipart(self.read_body(), self.headers.get("Content-Type", ""))
            if parts is None:
                return self.send_json({"error": "expected multipart/form-data"}, 400)
            lid = parts.get("image_upload_id", b"").decode("utf-8", "replace").strip()
            if lid not in LISTINGS:
                return self.send_json({"error": "unknown image_upload_id"}, 404)
            files = {p: parts[p] for p in IMAGE_PARTS if parts.get(p)}
            with LOCK:
                IMAGES.setdefault(lid, {}).update(files)
            return self.send_json({"status": "success", "details": "%d images uploaded" % len(files)})
        if seg not in (["newuser"], ["user", "productdetails"], ["admin", "approve"],
                       ["admin", "unapprove"], ["chatrooms", "chat"], ["sendmessage"]):
            return self.send_json({"error": "no such endpoint"}, 404)
        body, name = self.read_json(), "/".join(seg)
        if name == "newuser":
            email, phone, pw = (str(body.get(k) or "").strip() for k in ("email", "phonenumber", "password"))
            if not (email and phone and pw):
                return self.send_json({"error": "email, phonenumber and password are required"}, 400)
            with LOCK:
                if any(u["email"].lower() == email.lower() for u in USERS):
                    return self.send_json({"error": "user already exists"}, 409)
                uid = str(len(USERS) + 1)
                USERS.append({"id": uid, "email": email, "phone": phone, "password": pw})
            self.send_json({"id": uid, "email": email, "phone": phone,
                            "new_user": "true", "send-otp": "true"})
        elif name == "user/productdetails":
            for k in ("brd_id", "mod_id", "price"):
                if not str(body.get(k) or "").strip():
                    return self.send_json({"error": k + " is missing"})
            brd, mod = str(body["brd_id"]), str(body["mod_id"])
            if brd not in BRANDS:
                return self.send_json({"error": "unknown brd_id"})
            if model_title(brd, mod) is None:
                return self.send_json({"error": "unknown mod_id"})
            keys = ("price", "year", "mileage", "km", "owner", "color", "fuel", "user_id", "description")
            listing = {k: (str(body[k]) if body.get(k) is not None else None) for k in keys}
            feats = body.get("features")
            listing.update(brd_id=brd, mod_id=mod, approved=False,
                           features=[str(x) for x in feats] if isinstance(feats, list) else [])
            with LOCK:
                listing["id"] = str(max([int(i) for i in LISTINGS] + [0]) + 1)
                LISTINGS[listing["id"]] = listing
            self.send_json({"status": "success", "image_upload_id": listing["id"]})
        elif name in ("admin/approve", "admin/unapprove"):
            l = LISTINGS.get(str(body.get("prd_id")))
            if l is None:
                return self.send_json({"error": "not found"}, 404)
            l["approved"] = name == "admin/approve"
            self.send_json({"status": "success"})
        else:  # chatrooms/chat and sendmessage
            room = ROOMS.get(str(body.get("chatroom")))
            if room is None:
                self.send_json({"error": "unknown room"}, 404)
            elif name == "chatrooms/chat":
                self.send_json(room["messages"])
            elif not str(body.get("message") or "").strip():
                self.send_json({"error": "empty message"}, 400)
            else:
                with LOCK:
                    room["messages"].append({"messages": str(body["message"]), "sendby": "0"})
                self.send_json({"status": "success"})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("Stand-in backend on http://127.0.0.1:%d/api/v1/ and /sms/" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
