#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml so that aapt gives every resource in res/
exactly the id that the hand-kept R.java names (run by the build before aapt)."""
import os, re, sys

root = os.path.dirname(os.path.abspath(__file__))
res = os.path.join(root, 'src/main/res')
r_java = open(os.path.join(root, 'src/main/java/com/cy666/activity/R.java'), encoding='utf-8').read()

ids = {}
for block in re.finditer(r'static final class (\w+) \{(.*?)\n\t\}', r_java, re.S):
	for name, value in re.findall(r'int (\w+)\s*=\s*(\w+);', block.group(2)):
		ids[(block.group(1), name)] = '0x%08x' % int(value, 0)

found = {}
for folder in sorted(os.listdir(res)):
	kind = folder.split('-')[0]
	for f in sorted(os.listdir(os.path.join(res, folder))):
		path = os.path.join(res, folder, f)
		if kind == 'values':
			if f in ('public.xml', 'ids.xml'):
				continue
			text = open(path, encoding='utf-8').read()
			for tag, attrs in re.findall(r'<(\w+(?:-array)?)\b([^>]*)>', text):
				name = re.search(r'\bname="([\w.]+)"', attrs)
				type = re.search(r'\btype="(\w+)"', attrs)
				rtype = type.group(1) if tag == 'item' and type else tag.split('-')[-1]
				if name and rtype in ('attr', 'style', 'color', 'string', 'dimen', 'bool', 'integer', 'array', 'drawable', 'id', 'plurals'):
					found[(rtype, name.group(1))] = True
		else:
			found[(kind, f.split('.')[0])] = True
		if kind in ('layout', 'menu'):
			for name in re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()):
				found[('id', name)] = True

public, items = [], []
for (kind, name) in sorted(found):
	value = ids.get((kind, name.replace('.', '_')))
	if value:
		public.append('\t<public type="%s" name="%s" id="%s" />' % (kind, name, value))
		if kind == 'id':
			items.append('\t<item type="id" name="%s" />' % name)
for f, lines in (('public.xml', public), ('ids.xml', items)):
	with open(os.path.join(res, 'values', f), 'w', encoding='utf-8') as out:
		out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))
