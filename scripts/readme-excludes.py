#!/usr/bin/env python3
"""Print the README's list of files that stay out of the build, from pom.xml's exclude list
(`path  # stays out: reason`), one line per reason with its files."""
import re, collections
p = open('pom.xml').read()
by = collections.defaultdict(list)
for l in re.search(r'<app\.excludes>(.*?)</app\.excludes>', p, re.S).group(1).splitlines():
    if l.strip():
        path, _, why = l.strip().partition('#')
        by[why.strip().removeprefix('stays out:').strip() or 'does not compile yet'].append(path.strip())
for why in sorted(by):
    print(f'- {why[0].upper() + why[1:]}: ' + ', '.join(f'`{x}`' for x in sorted(by[why])))
