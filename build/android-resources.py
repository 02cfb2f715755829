#!/usr/bin/env python3
"""Build step: puts each AAR's classes on the class path and makes R and the resource table.

For each AAR in the AAR folder: its classes.jar is unpacked into the classes folder, and its res/
is copied, with the few forms that Debian's aapt (v1) can't read rewritten. Then aapt makes R for
the app's package, the other R packages the code imports and each library's package, and the
resource table that Robolectric loads. Last it packs each theme of the news server stand-in
(stubs/newsserver/skins/ID: a manifest and the colours it swaps) into THEMES_DIR/ID.apk, the skin
package the stand-in serves.

usage: android-resources.py AAR_DIR CLASSES_DIR R_DIR APK R_PACKAGES THEMES_DIR
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

aar_dir, classes_dir, r_dir, apk, r_packages, themes_dir = sys.argv[1:7]
res_dir = os.path.join(aar_dir, 'res')
shutil.rmtree(res_dir, ignore_errors=True)
os.makedirs(classes_dir, exist_ok=True)


def rewrite_values(text):
    # <id name="x"/> in values files, and a format given again for an android: attribute
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    return re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)


sources, packages = [], []
for aar in sorted(glob.glob(os.path.join(aar_dir, '*.aar'))):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        if 'classes.jar' in names:
            with zipfile.ZipFile(io.BytesIO(z.read('classes.jar'))) as jar:
                jar.extractall(classes_dir)
        res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        if not res:
            continue
        out = os.path.join(res_dir, os.path.basename(aar)[:-4])
        for n in res:
            dest = os.path.join(out, n[4:])
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            data = z.read(n)
            if n.endswith('.xml') and '/values' in n:
                data = rewrite_values(data.decode('utf-8')).encode('utf-8')
            with open(dest, 'wb') as f:
                f.write(data)
        sources.append(out)
        packages.append(re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8')).group(1))

os.makedirs(r_dir, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '-J', r_dir, '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res']
for s in sources:
    cmd += ['-S', s]
if os.path.isdir('src/main/assets'):
    cmd += ['-A', 'src/main/assets']
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '--auto-add-overlay',
        '--extra-packages', ':'.join([r_packages] + packages), '-F', apk]
if subprocess.call(cmd) != 0:
    sys.exit(1)

os.makedirs(themes_dir, exist_ok=True)
for theme in sorted(glob.glob('stubs/newsserver/skins/*/')):
    if subprocess.call(['aapt', 'package', '-f', '-M', os.path.join(theme, 'AndroidManifest.xml'),
                        '-S', os.path.join(theme, 'res'), '-I', '/usr/share/android-framework-res/framework-res.apk',
                        '-F', os.path.join(themes_dir, os.path.basename(theme[:-1]) + '.apk')]) != 0:
        sys.exit(1)
