#!/usr/bin/env python3
"""Build step (run by Maven in generate-sources): turns the unpacked AARs into what javac, kotlinc and
Robolectric read.

  resources.py <project dir> <target dir> <framework-res.apk>

1. Each AAR (copied by Maven to target/aar) is unzipped; its classes.jar (and libs/*.jar) goes into target/classes (target/test-classes for the test AARs),
   which both compilers and Surefire have on their class paths.
2. The AARs' res/ folders are copied to target/aar-res, rewritten for Debian's aapt 1 (API 29): <id name=/>
   becomes <item type="id"/>, attributes newer than API 29 and folders for API 30 and newer are left out, but
   for the layouts and drawables that only those folders hold.
3. The app manifest is merged with the AARs' manifests (components, permissions; same-named components
   merged) into target/AndroidManifest.xml.
5. The update server's releases (target/update): packages that aapt makes from a bare manifest, signed
   (APK signature scheme v2) by apksigner with a release key that keytool makes once: Mes Agendas 1.1 (version
   code 14), and for the checks, an older one (13) and another package.
4. aapt writes R.java for com.lorlanex.app and every library package with resources, and the resource
   package target/resources.ap_; test_config.properties tells Robolectric where these are.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

project, target, framework = sys.argv[1:4]
ANDROID = 'http://schemas.android.com/apk/res/android'
TOOLS = 'http://schemas.android.com/tools'
ET.register_namespace('android', ANDROID)
ET.register_namespace('tools', TOOLS)
NAME = '{%s}name' % ANDROID
NEWER_ATTRS = ('android:lStar', 'android:clipToOutline')


def aars(kind):
    """Unzips each AAR that Maven copied to target/aar/<kind> into a folder of its own."""
    root = os.path.join(target, 'aar', kind)
    dirs = []
    for f in sorted(os.listdir(root)) if os.path.isdir(root) else []:
        if f.endswith('.aar'):
            d = os.path.join(target, 'aar-unpacked', kind, f[:-4])
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(root, f)) as z:
                z.extractall(d)
            dirs.append(d)
    return dirs


def unpack_classes(dirs, out):
    os.makedirs(out, exist_ok=True)
    for d in dirs:
        jars = [os.path.join(d, 'classes.jar')]
        libs = os.path.join(d, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for jar in jars:
            if not os.path.isfile(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.endswith('/') or n.upper() == 'META-INF/MANIFEST.MF':
                        continue
                    dest = os.path.join(out, n)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    with z.open(n) as src, open(dest, 'wb') as dst:
                        shutil.copyfileobj(src, dst)


def api_level(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return int(m.group(1)) if m else 0


def copy_res(src, dest):
    for folder in sorted(os.listdir(src)):
        if api_level(folder) > 29:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            s, t = os.path.join(src, folder, f), os.path.join(dest, folder, f)
            if folder.startswith('values') and f.endswith('.xml'):
                text = open(s, encoding='utf-8').read()
                text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                for attr in NEWER_ATTRS:
                    text = re.sub(r'\s*<item\s+name="%s"[^>]*(/>|>[^<]*</item>)' % re.escape(attr), '', text)
                    text = re.sub(r'\s*<attr\s+name="%s"\s*(/>|>\s*</attr>)' % re.escape(attr), '', text)
                open(t, 'w', encoding='utf-8').write(text)
            else:
                shutil.copyfile(s, t)
    # A layout or drawable that only a folder for API 30 and newer holds (Glance's, for the SDK the app runs
    # on) goes to the folder without the version, the newest version first; one that an older folder holds stays out.
    newer = [f for f in os.listdir(src) if api_level(f) > 29 and not f.startswith('values')]
    for folder in sorted(newer, key=api_level, reverse=True):
        base = re.sub(r'-v\d+(?=-|$)', '', folder)
        older = [f for f in os.listdir(src) if re.sub(r'-v\d+(?=-|$)', '', f) == base and api_level(f) <= 29]
        os.makedirs(os.path.join(dest, base), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            t = os.path.join(dest, base, f)
            if not os.path.exists(t) and not any(os.path.exists(os.path.join(src, o, f)) for o in older):
                shutil.copyfile(os.path.join(src, folder, f), t)


def merge_manifests(app_manifest, libs, out):
    tree = ET.parse(app_manifest)
    root = tree.getroot()
    app = root.find('application')
    perms = {p.get(NAME) for p in root.findall('uses-permission')}
    components = {(c.tag, c.get(NAME)): c for c in app}
    for lib in libs:
        path = os.path.join(lib, 'AndroidManifest.xml')
        if not os.path.isfile(path):
            continue
        text = open(path, encoding='utf-8').read().replace('${applicationId}', root.get('package'))\
            .replace('${appAuthRedirectScheme}', root.get('package'))
        lroot = ET.fromstring(text)
        package = lroot.get('package')
        for p in lroot.findall('uses-permission'):
            if p.get(NAME) not in perms:
                perms.add(p.get(NAME))
                root.insert(list(root).index(app), p)
        lapp = lroot.find('application')
        for c in (lapp if lapp is not None else []):
            name = c.get(NAME)
            if name and name.startswith('.'):
                c.set(NAME, package + name)
            key = (c.tag, c.get(NAME))
            if c.get('{%s}node' % TOOLS) == 'remove':
                continue
            if key in components:
                have = {(m.tag, m.get(NAME)) for m in components[key]}
                for m in c:
                    if (m.tag, m.get(NAME)) not in have and m.get('{%s}node' % TOOLS) != 'remove':
                        components[key].append(m)
            else:
                components[key] = c
                app.append(c)
    for e in root.iter():
        for a in [a for a in e.attrib if a.startswith('{%s}' % TOOLS)]:
            del e.attrib[a]
    tree.write(out, encoding='utf-8', xml_declaration=True)


def has_resources(lib):
    r = os.path.join(lib, 'R.txt')
    return os.path.isfile(r) and os.path.getsize(r) > 0


def main():
    main_aars, test_aars = aars('main'), aars('test')
    unpack_classes(main_aars, os.path.join(target, 'classes'))
    unpack_classes(test_aars, os.path.join(target, 'test-classes'))

    res_root = os.path.join(target, 'aar-res')
    shutil.rmtree(res_root, ignore_errors=True)
    res_dirs, packages = [], []
    for lib in main_aars:
        if not has_resources(lib):
            continue
        packages.append(ET.parse(os.path.join(lib, 'AndroidManifest.xml')).getroot().get('package'))
        if os.path.isdir(os.path.join(lib, 'res')):
            dest = os.path.join(res_root, os.path.basename(lib))
            copy_res(os.path.join(lib, 'res'), dest)
            res_dirs.append(dest)

    manifest = os.path.join(target, 'AndroidManifest.xml')
    merge_manifests(os.path.join(project, 'src/main/AndroidManifest.xml'), main_aars, manifest)

    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', framework, '-J', gen, '-F', apk, '-S', os.path.join(project, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    packages = sorted(set(packages) - {'com.lorlanex.app'})
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)

    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % manifest)
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_custom_package=com.lorlanex.app\n')


def releases(target, framework):
    out = os.path.join(target, 'update')
    os.makedirs(out, exist_ok=True)
    key = os.path.join(out, 'release.p12')
    if not os.path.exists(key):
        subprocess.run(['keytool', '-genkeypair', '-keystore', key, '-storetype', 'PKCS12', '-storepass', 'release',
                        '-alias', 'release', '-keyalg', 'RSA', '-dname', 'CN=Mes Agendas', '-validity', '10000'],
                       check=True, stdout=subprocess.DEVNULL)
    for name, package, code, version in (('mes-agendas-1.1', 'com.lorlanex.app', 14, '1.1'),
                                         ('mes-agendas-1.0', 'com.lorlanex.app', 13, '1.0'),
                                         ('autre-1.1', 'com.example.other', 14, '1.1')):
        folder = os.path.join(out, name)
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, 'AndroidManifest.xml'), 'w') as f:
            f.write('<manifest xmlns:android="%s" package="%s" android:versionCode="%d" android:versionName="%s">'
                    '<uses-sdk android:minSdkVersion="26"/><application/></manifest>' % (ANDROID, package, code, version))
        apk = os.path.join(out, name + '.apk')
        subprocess.run(['aapt', 'package', '-f', '-M', os.path.join(folder, 'AndroidManifest.xml'), '-I', framework,
                        '-F', apk], check=True)
        subprocess.run(['apksigner', 'sign', '--ks', key, '--ks-pass', 'pass:release', '--v1-signing-enabled', 'false',
                        '--v4-signing-enabled', 'false', apk], check=True)


main()
releases(target, framework)
