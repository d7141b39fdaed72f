#!/usr/bin/env python3
"""Copy src/main/java and stubs/java into OUT, leaving out the files named in pom.xml's exclude list.
usage: filter-src.py OUT "EXCLUDES" (one path below src/main/java per line; '#' starts a comment)"""
import os, shutil, sys
out, excl = sys.argv[1], sys.argv[2] if len(sys.argv) > 2 else ''
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
skip = {l.split('#')[0].strip() for l in excl.splitlines()} - {''}
missing = [p for p in skip if not os.path.exists(os.path.join(base, 'src/main/java', p))]
if missing:
    sys.exit('filter-src: excluded files that do not exist: ' + ', '.join(sorted(missing)))
if os.path.exists(out):
    shutil.rmtree(out)
for root in ('src/main/java', 'stubs/java'):
    top = os.path.join(base, root)
    for d, _, files in os.walk(top):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), top)
            if root == 'src/main/java' and rel in skip:
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copyfile(os.path.join(d, f), dst)
