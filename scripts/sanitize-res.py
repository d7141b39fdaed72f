#!/usr/bin/env python3
"""Make AAR res/ (written for aapt2) digestible by Debian's aapt v1 + framework-res (API 29).
usage: sanitize-res.py FW_ATTRS_FILE OUT_ROOT RESDIR...   -> writes OUT_ROOT/<n>/ copies, prints their paths"""
import os, re, sys, shutil
fw = set(open(sys.argv[1]).read().split())
out_root = sys.argv[2]; dirs = sys.argv[3:]
macros = {}
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
for d in dirs:
    for sub in os.listdir(d):
        if sub.startswith('values'):
            for f in os.listdir(os.path.join(d, sub)):
                if f.endswith('.xml'):
                    for n, v in MACRO.findall(open(os.path.join(d, sub, f), encoding='utf-8').read()): macros[n] = v.strip()
def unmacro(s):
    for _ in range(10):
        if '@macro/' not in s: break
        s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
    return s
dropped = set()  # (styleable, android attr) removed because framework-res lacks the attr
def dedupe_styleable(m):
    seen = set(); body = m.group(2)
    sn = re.search(r'name="([^"]+)"', m.group(1)).group(1)
    for a in re.findall(r'<attr\s+[^>]*?name="android:([A-Za-z0-9_]+)"', body):
        if bad_android(a): dropped.add((sn, a))
    def one(a):
        n = a.group(1)
        if n in seen: return ''
        seen.add(n); return a.group(0)
    body = re.sub(r'<attr\s+name="([^"]+)"[^>]*?/>', one, body)
    return m.group(1) + body + m.group(3)
def bad_android(n): return n not in fw
def fix_values(t):
    t = MACRO.sub('', t)
    t = unmacro(t)
    t = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>', r'<item name="\1" type="dimen">\2</item>', t)  # fractions
    t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe_styleable, t, flags=re.S)
    # android: attrs inside declare-styleable: drop unknown ones, strip format= (aapt1: 'already been defined')
    t = re.sub(r'<attr\s+([^>]*?)name="android:([A-Za-z0-9_]+)"[^>]*?/>', lambda m: '' if bad_android(m.group(2)) else '<attr name="android:%s"/>' % m.group(2), t)
    t = re.sub(r'<item\s+name="android:([A-Za-z0-9_]+)"[^>]*?>.*?</item>', lambda m: '' if bad_android(m.group(1)) else m.group(0), t, flags=re.S)
    return t
def fix_xml(t):
    t = unmacro(t)
    t = re.sub(r'"@id/', '"@+id/', t)  # aapt1 cannot forward-reference ids in the same file
    t = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"', lambda m: '' if bad_android(m.group(1)) else m.group(0), t)
    return t
for i, d in enumerate(dirs):
    o = os.path.join(out_root, os.path.basename(os.path.dirname(d.rstrip('/'))) or str(i))
    if os.path.exists(o): shutil.rmtree(o)
    for root, _, files in os.walk(d):
        rel = os.path.relpath(root, d); od = os.path.join(o, rel); os.makedirs(od, exist_ok=True)
        top = rel.split(os.sep)[0]
        vq = re.search(r'-v(\d+)$', top)
        if vq and int(vq.group(1)) > 29: continue  # API 30+ qualified dirs reference framework res newer than framework-res.apk
        for f in files:
            src, dst = os.path.join(root, f), os.path.join(od, f)
            if f.endswith('.xml') and not top.startswith('raw'):
                t = open(src, encoding='utf-8').read()
                t = fix_values(t) if top.startswith('values') else fix_xml(t)
                open(dst, 'w', encoding='utf-8').write(t)
            else: shutil.copyfile(src, dst)
    print(o)
open(os.path.join(out_root, 'dropped-styleable-attrs.txt'), 'w').write(''.join(f'{a} {b}\n' for a, b in sorted(dropped)))
