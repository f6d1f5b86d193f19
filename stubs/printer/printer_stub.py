#!/usr/bin/env python3
"""Network label printer stand-in: a raw TCP "port 9100" printer that keeps what it receives.

Not a real printer. It accepts connections on the given address, as a TSPL/ZPL/CPCL/ESC-POS
printer on the LAN does, and writes the bytes of each connection (one print job) to
<dir>/job-<n>.bin, so a test or a person can check the commands the app sent.
Printer discovery (a TCP sweep of the /24 on the port) finds it like a real one; a connection
that sends nothing (a probe) leaves no file.

    printer_stub.py [--host 0.0.0.0] [--port 9100] [--dir ./printed]
"""
import argparse
import os
import socketserver


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--host", default="0.0.0.0")
    ap.add_argument("--port", type=int, default=9100)
    ap.add_argument("--dir", default="printed")
    args = ap.parse_args()
    os.makedirs(args.dir, exist_ok=True)
    count = [len([f for f in os.listdir(args.dir) if f.startswith("job-")])]

    class Job(socketserver.BaseRequestHandler):
        def handle(self):
            chunks = []
            while True:
                data = self.request.recv(65536)
                if not data:
                    break
                chunks.append(data)
            if chunks:
                count[0] += 1
                path = os.path.join(args.dir, "job-%d.bin" % count[0])
                with open(path, "wb") as f:
                    f.write(b"".join(chunks))
                print("job %d: %d bytes from %s -> %s" % (count[0], sum(map(len, chunks)), self.client_address[0], path), flush=True)

    socketserver.ThreadingTCPServer.allow_reuse_address = True
    with socketserver.ThreadingTCPServer((args.host, args.port), Job) as server:
        print("printer stand-in on %s:%d, jobs in %s" % (args.host, args.port, args.dir), flush=True)
        server.serve_forever()


if __name__ == "__main__":
    main()
