#!/usr/bin/env python3
"""Links the files of src/main/java that scripts/sources.txt names into target/src-main, the
source folder that Kotlin and javac compile. sources.txt: a path a line, relative to
src/main/java, a folder standing for everything below it; '-path' leaves a file or folder out;
'#' starts a comment. Usage: link-sources.py BASEDIR TARGETDIR"""
import os, shutil, sys

base, target = sys.argv[1], sys.argv[2]
src = os.path.join(base, 'src/main/java')
out = os.path.join(target, 'src-main')
inc, exc = [], []
for line in open(os.path.join(base, 'scripts/sources.txt')):
    line = line.split('#', 1)[0].strip()
    if line:
        (exc if line.startswith('-') else inc).append(os.path.normpath(line.lstrip('-')))


def under(rel, roots):
    return any(rel == r or rel.startswith(r + '/') or r == '.' for r in roots)


shutil.rmtree(out, ignore_errors=True)
n = 0
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if under(rel, inc) and not under(rel, exc):
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.join(root, f), dst)
            n += 1
os.makedirs(out, exist_ok=True)
print(f'[link-sources] {n} files of src/main/java in the build')
