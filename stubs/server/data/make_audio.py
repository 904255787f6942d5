#!/usr/bin/env python3
"""Writes the replacement servers' tiny audio files (run once): 8 kHz mono 8-bit WAV, a tone with a
click on each beat, and a solid-square PNG cover each."""
import math, struct, wave, zlib

def song(path, seconds, bpm, freq):
    rate, beat = 8000, 60.0 / bpm
    frames = bytearray()
    for i in range(int(rate * seconds)):
        t = i / rate
        since = t % beat
        click = math.exp(-since * 60) * math.sin(2 * math.pi * 1000 * since) * 0.8
        tone = 0.15 * math.sin(2 * math.pi * freq * t)
        frames.append(max(0, min(255, int(128 + 127 * (click + tone)))))
    with wave.open(path, 'wb') as w:
        w.setnchannels(1); w.setsampwidth(1); w.setframerate(rate); w.writeframes(bytes(frames))

def png(path, rgb, size=16):
    row = b'\0' + bytes(rgb) * size
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(row * size)) + chunk(b'IEND', b''))

song('music/beat_a.wav', 1.5, 120, 220)
song('music/beat_b.wav', 1.5, 100, 330)
song('apple/preview.wav', 1.0, 150, 440)
png('music/cover.png', (230, 120, 40))
png('apple/cover.png', (200, 40, 90))
