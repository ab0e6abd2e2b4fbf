"""Rewrites AAR resources that Debian's aapt 10 cannot read into the forms it reads.

aapt 10 knows framework attributes up to API 29 and the resource syntax of its time: a layout's id
references become @+id (it needs an id declared before use), <id name=...> becomes
<item type="id" ...>, a styleable names a framework attribute without a format and keeps the first
of an attribute it names twice, and attributes of newer framework versions (android:lStar) are
dropped (add_lstar.py puts the styleable index back).
Usage: normalize_res.py RES_DIR...
"""
import re
import sys
from pathlib import Path

NEWER_ATTRS = re.compile(r'\s+android:lStar="[^"]*"|\s*<attr name="android:lStar"/>')


def dedupe_styleables(text):
    def fix(match):
        seen = set()
        out = []
        for line in match.group(0).split('\n'):
            name = re.search(r'<attr name="([^"]+)"', line)
            if name and '/>' in line:
                if name.group(1) in seen:
                    continue
                seen.add(name.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', fix, text, flags=re.S)


for root in sys.argv[1:]:
    for path in Path(root).rglob('*.xml'):
        text = path.read_text(encoding='utf-8')
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = NEWER_ATTRS.sub('', new)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        if path.parent.name.startswith('layout'):
            new = new.replace('"@id/', '"@+id/')
        if path.parent.name.startswith('values'):
            new = dedupe_styleables(new)
        if new != text:
            path.write_text(new, encoding='utf-8')
