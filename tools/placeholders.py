#!/usr/bin/env python3
"""Writes the plain placeholder art and sounds in src/main/res: one solid-colour PNG a drawable
and one short sine tone a sound. Run it from the project's root."""
import math, struct, wave, zlib

RES = "src/main/res/"
COLOURS = {
	"back": (0xdd, 0xdd, 0xdd),  # empty cell
	"x1": (0xcc, 0xe4, 0xff), "x2": (0x8e, 0xc5, 0xff),  # X's animation, X's colour last
	"o1": (0xff, 0xec, 0xc4), "o2": (0xff, 0xcc, 0x66),  # O's animation, O's colour last
	"xtie": (0xb4, 0xbe, 0xcc), "otie": (0xcc, 0xc0, 0xa8),  # cells of a tied board
	"redx": (0xff, 0x66, 0x66), "redo": (0xff, 0x77, 0xcc),  # winning line of X, of O
}
TONES = {"x": (660, 0.12), "o": (440, 0.12), "winning": (880, 0.4), "tie": (220, 0.4)}


def png(path, rgb, size=48):
	def chunk(kind, data):
		return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
	rows = (b"\0" + bytes(rgb) * size) * size
	with open(path, "wb") as f:
		f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
			+ chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def tone(path, hz, seconds, rate=8000):
	with wave.open(path, "wb") as w:
		w.setnchannels(1)
		w.setsampwidth(2)
		w.setframerate(rate)
		w.writeframes(b"".join(struct.pack("<h", int(12000 * math.sin(2 * math.pi * hz * i / rate)))
			for i in range(int(rate * seconds))))


for name, rgb in COLOURS.items():
	png(RES + "drawable/" + name + ".png", rgb)
for name, (hz, seconds) in TONES.items():
	tone(RES + "raw/" + name + ".wav", hz, seconds)
