#!/usr/bin/env python3
"""Print the README's list of files that stay out of the build, grouped by folder, from pom.xml's exclude list."""
import re, collections
p = open('pom.xml').read()
ex = [l.split('#')[0].strip() for l in re.search(r'<app\.excludes>(.*?)</app\.excludes>', p, re.S).group(1).splitlines()]
by = collections.defaultdict(list)
for e in filter(None, ex):
    d, _, f = e.rpartition('/')
    by[d].append(f)
for d in sorted(by):
    print(f'- `{d}/`: ' + ', '.join(sorted(by[d])))
