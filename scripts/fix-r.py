#!/usr/bin/env python3
"""Post-process aapt v1 R.java files: strip javadoc, re-add android attrs that framework-res (API 29) lacks
(e.g. lStar) to their styleables with their real public IDs from android-all's android.R$attr, keeping arrays sorted.
usage: fix-r.py GEN_DIR DROPPED_FILE ANDROID_ALL_JAR"""
import os, re, subprocess, sys
gen, dropped_f, aall = sys.argv[1:4]
dropped = [l.split() for l in open(dropped_f) if l.strip()]
ids = {}
if dropped:
    out = subprocess.run(['javap', '-constants', '-cp', aall, 'android.R$attr'], capture_output=True, text=True).stdout
    ids = {m.group(1): int(m.group(2)) for m in re.finditer(r'int (\w+) = (-?\d+);', out)}
by_st = {}
for st, a in dropped:
    if a in ids: by_st.setdefault(st, []).append(a)
    else: print(f'fix-r: android:{a} unknown in android-all too, {st}_android_{a} left out', file=sys.stderr)
for root, _, files in os.walk(gen):
    for f in files:
        if f != 'R.java': continue
        p = os.path.join(root, f); t = open(p).read()
        t = re.sub(r'/\*\*.*?\*/\s*', '', t, flags=re.S)
        for st, attrs in by_st.items():
            m = re.search(r'public static final int\[\] %s = \{([^}]*)\};' % re.escape(st), t)
            if not m: continue
            arr = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
            fields = {n: int(v) for n, v in re.findall(r'public static final int (%s_\w+) = (\d+);' % re.escape(st), t)}
            names = {v: n for n, v in fields.items()}
            entries = [(arr[i], names.get(i)) for i in range(len(arr))] + [(ids[a], f'{st}_android_{a}') for a in attrs]
            entries.sort(key=lambda e: e[0] & 0xffffffff)
            t = t[:m.start()] + 'public static final int[] %s = { %s };' % (st, ', '.join('0x%08x' % (e[0] & 0xffffffff) for e in entries)) + t[m.end():]
            t = re.sub(r'\s*public static final int %s_\w+ = \d+;' % re.escape(st), '', t)
            decl = ''.join(f'\n        public static final int {n} = {i};' for i, (_, n) in enumerate(entries) if n)
            t = t.replace('public static final int[] %s = {' % st, decl.lstrip('\n ') + '\n        public static final int[] %s = {' % st, 1)
        open(p, 'w').write(t)
