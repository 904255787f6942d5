#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: the ids that the hand-kept
src/main/java/com/garlero/resources/R.java fixes, for each of its resources that src/main/res
defines, so that aapt gives those resources the same numbers. Usage: public_xml.py BASEDIR"""
import os, re, sys

base = sys.argv[1]
res = os.path.join(base, 'src/main/res')
rjava = open(os.path.join(base, 'src/main/java/com/garlero/resources/R.java')).read()
defined = set()
for d in os.listdir(res):
    typ = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        if typ == 'values':
            s = open(os.path.join(res, d, f), encoding='utf-8').read()
            for t, n in re.findall(r'<(string|color|array|string-array|integer-array|dimen|bool|integer)\s+name="([^"]+)"', s):
                defined.add(('array' if t.endswith('array') else t, n))
        else:
            defined.add((typ, f.split('.')[0]))
rows = []
for typ, body in re.findall(r'static final class (\w+) \{(.*?)\n   \}', rjava, re.S):
    for name, val in re.findall(r'int (\w+) = (\d+);', body):
        if (typ, name) in defined:
            rows.append(f'    <public type="{typ}" name="{name}" id="0x{int(val):08x}" />')
text = '<?xml version="1.0" encoding="utf-8"?>\n<!-- written by scripts/public_xml.py from com/garlero/resources/R.java -->\n<resources>\n' + '\n'.join(rows) + '\n</resources>\n'
p = os.path.join(res, 'values/public.xml')
if not os.path.exists(p) or open(p).read() != text:
    os.makedirs(os.path.dirname(p), exist_ok=True)
    open(p, 'w').write(text)
print(f'[public_xml] {len(rows)} fixed ids')
