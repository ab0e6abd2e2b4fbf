"""Puts android:lStar (API 31) back into the styleables of the R classes that aapt 10 made.

aapt 10 knows framework attributes up to API 29, so normalize_res.py drops <attr name="android:lStar"/>
from the styleables; androidx.core reads R.styleable.*_android_lStar all the same. This adds the
attribute to each such styleable array, in sorted place, and renumbers its index fields.
Usage: add_lstar.py STYLEABLE_NAME... -- R_JAVA...
"""
import re
import sys

LSTAR = 16844359  # android.R.attr.lStar
split = sys.argv.index('--')
styleables, files = sys.argv[1:split], sys.argv[split + 1:]

for path in files:
    text = open(path, encoding='utf-8').read()
    for name in styleables:
        array = re.search(r'public static (?:final )?int\[\] %s = \{([^}]*)\};' % name, text)
        if not array or ('%s_android_lStar' % name) in text:
            continue
        ids = [int(v.strip(), 0) for v in array.group(1).split(',') if v.strip()]
        fields = re.findall(r'public static (?:final )?int %s_(\w+) ?= ?(\d+);' % name, text)
        by_index = {int(index): field for field, index in fields}
        pairs = [(ids[i], by_index[i]) for i in range(len(ids))] + [(LSTAR, 'android_lStar')]
        pairs.sort(key=lambda pair: pair[0] & 0xffffffff)
        text = text.replace(array.group(0), array.group(0).replace(
            array.group(1), ', '.join('0x%08x' % attr for attr, _ in pairs)))
        for field, _ in fields:
            text = re.sub(r'(public static (?:final )?int %s_%s ?= ?)\d+;' % (name, field),
                          lambda m: m.group(1) + '%d;' % [f for _, f in pairs].index(field), text)
        anchor = re.search(r'public static (?:final )?int %s_\w+ ?= ?\d+;' % name, text)
        final = 'final ' if 'static final int %s_' % name in text else ''
        text = text[:anchor.start()] + 'public static %sint %s_android_lStar = %d;\n        ' % (
            final, name, [f for _, f in pairs].index('android_lStar')) + text[anchor.start():]
    open(path, 'w', encoding='utf-8').write(text)
