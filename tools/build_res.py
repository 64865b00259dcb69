#!/usr/bin/env python3
"""Resource and AAR step of the Maven build (exec-maven-plugin, phase generate-sources, run from the repo root).

1. Unzips every AAR's classes.jar and libs/*.jar: target/aars -> target/aar-classes (also copied into
   target/classes), target/test-aars -> target/test-aar-classes; writes target/classpath.txt.
2. Data: src/main/data/raw/<name>.sql -> raw/<name>.db (a fresh SQLite db), raw/<name>.json copied,
   src/main/data/assets/* -> assets; stubs/server-files -> target/server-files (the stub server's folder,
   each .sql built into a .db there).
3. One merged resource table with Debian's aapt (v1): app res, generated res, then each AAR's res in the
   order of pom.xml's copy-aars list (dependents first), rewritten for aapt v1. A supplement apk declares the
   framework names newer than framework-res.apk (API 29) with their ids from the android-all jar.
   attr/anim trick: aapt v1 needs attr as type 0x01, the app's code needs anim 0x01 and attr 0x03: aapt runs
   on a public.xml with the two swapped, and the type ids are swapped back in its output.
4. Writes target/resources.ap_, target/generated-sources/r (R of com.dalvitra.bible and of each library
   package) and target/generated-test-resources/com/android/tools/test_config.properties.
"""
import io, os, re, shutil, sqlite3, struct, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

T = 'target'
W = f'{T}/res-build'
FW = '/usr/share/android-framework-res/framework-res.apk'
APP_PKG = 'com.dalvitra.bible'
MANIFEST = 'src/main/AndroidManifest.xml'
POM_NS = '{http://maven.apache.org/POM/4.0.0}'
# aapt's harmless noise (framework ids newer than API 29, resolved through the supplement apk)
NOISE = re.compile(r'entry count inconsistent|beyond (type )?entryCount|is larger than entry count|'
                   r'Package not found for (resource )?#0101|has no default translation|^\s*$')


def die(msg):
    sys.exit(f'build_res.py: ERROR: {msg}')


def run(cmd, what, show=False):
    p = subprocess.run(cmd, capture_output=True, text=True)
    if not p.returncode and not show:
        return p.stdout
    out = [l.replace(f'{W}/app/', 'src/main/res/') for l in (p.stdout + p.stderr).splitlines()
           if not NOISE.search(l)]
    if p.returncode:
        die(f'{what} failed (exit {p.returncode}):\n' + '\n'.join(out) + '\ncommand: ' + ' '.join(cmd))
    if show and out:
        print('\n'.join(out), file=sys.stderr)
    return p.stdout


# ---------------------------------------------------------------- 1. AAR classes, classpath.txt

def pom_aars():
    """The copy-aars artifactItems of pom.xml, in their order, as target/aars/<artifactId>-<version>.aar."""
    root = ET.parse('pom.xml').getroot()
    for ex in root.iter(POM_NS + 'execution'):
        if ex.findtext(POM_NS + 'id') == 'copy-aars':
            return [f'{T}/aars/{i.findtext(POM_NS + "artifactId")}-{i.findtext(POM_NS + "version")}.aar'
                    for i in ex.iter(POM_NS + 'artifactItem')]
    die('no copy-aars execution in pom.xml')


def unzip_classes(aars, out):
    stamp, listing = f'{out}/.stamp', '\n'.join(aars)
    if (os.path.exists(stamp) and open(stamp).read() == listing
            and all(os.path.getmtime(a) <= os.path.getmtime(stamp) for a in aars)):
        return
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    for aar in aars:
        z = zipfile.ZipFile(aar)
        for n in z.namelist():
            if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                jar = zipfile.ZipFile(io.BytesIO(z.read(n)))
                jar.extractall(out, [m for m in jar.namelist()
                                     if m != 'META-INF/MANIFEST.MF' and not m.endswith('/')])
    open(stamp, 'w').write(listing)


def copy_classes(src, dst):
    """Hard-link the unzipped AAR classes into target/classes (where javac and the tests see them)."""
    stamp = f'{dst}/META-INF/aar-classes.stamp'
    if os.path.exists(stamp) and open(stamp).read() == open(f'{src}/.stamp').read():
        return

    def link(a, b):
        if os.path.exists(b):
            os.remove(b)
        os.link(a, b)
    shutil.copytree(src, dst, copy_function=link, dirs_exist_ok=True)
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    shutil.copyfile(f'{src}/.stamp', stamp)


# ---------------------------------------------------------------- 3. rewriting res for aapt v1

def rewrite_res(src, dst, macros):
    """Copy a res folder, rewriting aapt2-only syntax; returns the @id/x names referenced but not declared."""
    refs, declared = set(), set()
    for d, _, files in os.walk(src):
        for f in files:
            s, t = os.path.join(d, f), os.path.join(dst, os.path.relpath(d, src), f)
            os.makedirs(os.path.dirname(t), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copyfile(s, t)
                continue
            x = open(s, encoding='utf-8').read()
            if '@macro/' in x:
                x = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1)) or die(f'{s}: unknown {m.group(0)}'), x)
            if os.path.basename(d).startswith('values'):
                x = re.sub(r'<macro\b[^>]*>.*?</macro>', '', x, flags=re.S)
                x = re.sub(r'<id\s+name=', '<item type="id" name=', x)
                x = re.sub(r'<dimen\s+name="([^"]+)">\s*([-\d.]+%)\s*</dimen>',
                           r'<item type="dimen" format="fraction" name="\1">\2</item>', x)
                x = re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe_styleable, x, flags=re.S)
                x = re.sub(r'<attr\s[^>]*name="android:[^>]*>',
                           lambda m: re.sub(r'\sformat="[^"]*"', '', m.group(0)), x)
                declared |= set(re.findall(r'<item\s+type="id"\s+name="([^"]+)"', x))
            refs |= set(re.findall(r'(?<![+:\w])@id/([\w.]+)', x))
            open(t, 'w', encoding='utf-8').write(x)
    return refs - declared


def dedupe_styleable(m):
    seen = set()

    def one(a):
        name = re.search(r'\sname="([^"]+)"', a.group(0)).group(1)
        if name in seen:
            return ''
        seen.add(name)
        return a.group(0)
    return re.sub(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', one, m.group(0), flags=re.S)


def collect_macros(res_dirs):
    macros = {}
    for r in res_dirs:
        for d in os.listdir(r):
            if d.startswith('values'):
                for f in os.listdir(os.path.join(r, d)):
                    x = open(os.path.join(r, d, f), encoding='utf-8').read()
                    macros.update(re.findall(r'<macro\s+name="([^"]+)">(.*?)</macro>', x, flags=re.S))
    for k in macros:  # macros naming macros
        while macros[k].startswith('@macro/'):
            macros[k] = macros[macros[k][7:]]
    return macros


def write_ids(folder, names):
    if names:
        os.makedirs(f'{folder}/values', exist_ok=True)
        with open(f'{folder}/values/zz_referenced_ids.xml', 'w') as f:
            f.write('<resources>\n' + ''.join(f'  <item type="id" name="{n}"/>\n' for n in sorted(names))
                    + '</resources>\n')


def swap_public(folder):
    """In the app's public.xml copy: attr pins 0x7f03xxxx -> 0x7f01xxxx and anim pins 0x7f01xxxx -> 0x7f03xxxx."""
    for d in os.listdir(folder):
        if not d.startswith('values'):
            continue
        for f in os.listdir(f'{folder}/{d}'):
            p = f'{folder}/{d}/{f}'
            x = open(p, encoding='utf-8').read()

            def one(m):
                tag = m.group(0)
                typ = re.search(r'type="(\w+)"', tag)
                ids = re.search(r'id="0x7f(0[13])', tag)
                if not typ or not ids or typ.group(1) not in ('attr', 'anim'):
                    return tag
                want = '03' if typ.group(1) == 'attr' else '01'
                if ids.group(1) != want:
                    die(f'{d}/{f}: {typ.group(1)} must be pinned as 0x7f{want}xxxx: {tag}')
                return tag.replace('id="0x7f' + want, 'id="0x7f' + ('01' if want == '03' else '03'))
            y = re.sub(r'<public\b[^>]*>', one, x)
            if y != x:
                open(p, 'w', encoding='utf-8').write(y)


# ---------------------------------------------------------------- supplement apk (framework names > API 29)

def supplement_apk(android_all):
    d = f'{T}/supplement'  # kept between runs: it depends only on the two framework files
    if os.path.exists(f'{d}/supplement.apk'):
        return f'{d}/supplement.apk'
    fw = run(['aapt', 'dump', 'resources', FW], 'aapt dump of framework-res.apk')
    have = set(re.findall(r'spec resource 0x\w+ android:(\w+/[\w.]+)', fw))
    pub, vals = [], []
    for typ in ('attr', 'color'):
        out = run(['javap', '-constants', '-cp', android_all, f'android.R${typ}'], 'javap')
        for name, val in re.findall(r'int (\w+) = (-?\d+);', out):
            if f'{typ}/{name}' not in have:
                pub.append(f'<public type="{typ}" name="{name}" id="0x{int(val) & 0xffffffff:08x}"/>')
                vals.append(f'<attr name="{name}" format="reference|color|boolean|integer|float|dimension|string"/>'
                            if typ == 'attr' else f'<color name="{name}">#ff000000</color>')
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(f'{d}/res/values')
    open(f'{d}/AndroidManifest.xml', 'w').write('<manifest package="android"/>\n')
    open(f'{d}/res/values/public.xml', 'w').write('<resources>\n' + '\n'.join(vals + pub) + '\n</resources>\n')
    run(['aapt', 'package', '-f', '-x', '-M', f'{d}/AndroidManifest.xml', '-S', f'{d}/res',
         '-F', f'{d}/supplement.apk'], 'aapt (supplement apk)')
    return f'{d}/supplement.apk'


# ---------------------------------------------------------------- swapping type ids 0x01 <-> 0x03 in output

def sw(v):
    h = v >> 16
    return (0xfe04 - h) << 16 | (v & 0xffff) if h in (0x7f01, 0x7f03) else v


def swap_value(b, off):  # Res_value at off: size u16, res0 u8, dataType u8, data u32
    if b[off + 3] in (1, 2, 7, 8):
        struct.pack_into('<I', b, off + 4, sw(struct.unpack_from('<I', b, off + 4)[0]))


def swap_u32(b, off):
    struct.pack_into('<I', b, off, sw(struct.unpack_from('<I', b, off)[0]))


def pool_string(b, pool, i):
    count, _, flags, start = struct.unpack_from('<IIII', b, pool + 8)
    off = pool + start + struct.unpack_from('<I', b, pool + 28 + 4 * i)[0]
    if flags & 0x100:  # UTF-8: char len, byte len (short forms), bytes, 0
        return off, off + 2 + b[off + 1] + 1, b[off + 2:off + 2 + b[off + 1]].decode()
    n = struct.unpack_from('<H', b, off)[0]
    return off, off + 2 + 2 * n + 2, b[off + 2:off + 2 + 2 * n].decode('utf-16-le')


def patch_arsc(b):
    b = bytearray(b)
    pos = struct.unpack_from('<H', b, 2)[0]
    while pos < len(b):
        ctype, hsize, size = struct.unpack_from('<HHI', b, pos)
        if ctype == 0x0200:  # package
            if struct.unpack_from('<I', b, pos + 8)[0] == 0x7f:
                patch_package(b, pos, hsize, size)
        pos += size
    return bytes(b)


def patch_package(b, pkg, hsize, size):
    tpool = pkg + struct.unpack_from('<I', b, pkg + 268)[0]
    s1, e1, n1 = pool_string(b, tpool, 0)
    s3, e3, n3 = pool_string(b, tpool, 2)
    if (n1, n3) != ('attr', 'anim'):
        die(f'expected types 0x01 attr and 0x03 anim in aapt output, got {n1} and {n3}: '
            'pin at least one anim (0x7f01xxxx) in res/values/public.xml')
    b[s1:e1], b[s3:e3] = b[s3:e3], b[s1:e1]
    pos = pkg + hsize
    while pos < pkg + size:
        ctype, ch, csize = struct.unpack_from('<HHI', b, pos)
        if ctype in (0x0201, 0x0202) and b[pos + 8] in (1, 3):
            b[pos + 8] = 4 - b[pos + 8]
        if ctype == 0x0201:
            count, start = struct.unpack_from('<II', b, pos + 12)
            if b[pos + 9] & 1:
                die('sparse type chunks are not handled')
            for i in range(count):
                eo = struct.unpack_from('<I', b, pos + ch + 4 * i)[0]
                if eo == 0xffffffff:
                    continue
                e = pos + start + eo
                esize, eflags = struct.unpack_from('<HH', b, e)
                if eflags & 1:  # map entry: parent, count, then maps (name u32 + Res_value)
                    swap_u32(b, e + 8)
                    for k in range(struct.unpack_from('<I', b, e + 12)[0]):
                        m = e + esize + 12 * k
                        swap_u32(b, m)
                        swap_value(b, m + 4)
                else:
                    swap_value(b, e + esize)
        pos += csize


def patch_xml(b):
    b = bytearray(b)
    pos = struct.unpack_from('<H', b, 2)[0]
    while pos < len(b):
        ctype, hsize, size = struct.unpack_from('<HHI', b, pos)
        if ctype == 0x0180:  # resource map
            for off in range(pos + hsize, pos + size, 4):
                swap_u32(b, off)
        elif ctype == 0x0102:  # start element
            ext = pos + hsize
            astart, asize, acount = struct.unpack_from('<HHH', b, ext + 8)
            for k in range(acount):
                swap_value(b, ext + astart + k * asize + 12)
        elif ctype == 0x0104:  # CDATA
            swap_value(b, pos + hsize + 4)
        pos += size
    return bytes(b)


def patch_apk(src, dst):
    zin, zout = zipfile.ZipFile(src), zipfile.ZipFile(dst, 'w')
    for info in zin.infolist():
        data = zin.read(info)
        if info.filename == 'resources.arsc':
            data = patch_arsc(data)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            data = patch_xml(data)
        zout.writestr(info, data)
    zout.close()


# ---------------------------------------------------------------- R.txt -> R.java

def read_rtxt(path, swap):
    syms = {}
    for line in open(path):
        m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)', line.strip())
        if m:
            kind, typ, name, val = m.groups()
            if swap:
                val = re.sub(r'0x[0-9a-fA-F]+', lambda v: f'0x{sw(int(v.group(0), 16)):08x}', val)
            syms[(typ, name)] = (kind, val)
    return syms


def write_r(pkg, keys, merged):
    by_type = {}
    for k in keys:
        if k in merged:
            by_type.setdefault(k[0], []).append(k[1])
    if not by_type:
        return
    lines = [f'package {pkg};\n', '/** Generated by tools/build_res.py from the merged resource table. */',
             'public final class R {', '  private R() {}']
    for typ in sorted(by_type):
        lines.append(f'  public static final class {typ} {{')
        for name in sorted(by_type[typ]):
            kind, val = merged[(typ, name)]
            lines.append(f'    public static final {kind} {name} = {val};')
        lines.append('  }')
    lines.append('}\n')
    d = f'{T}/generated-sources/r/' + pkg.replace('.', '/')
    os.makedirs(d, exist_ok=True)
    open(f'{d}/R.java', 'w').write('\n'.join(lines))


# ---------------------------------------------------------------- main

def main():
    aars = pom_aars()
    missing = [a for a in aars if not os.path.exists(a)]
    if missing:
        die('missing AARs (run through Maven so dependency:copy runs first): ' + ', '.join(missing))
    test_aars = sorted(f'{T}/test-aars/{f}' for f in os.listdir(f'{T}/test-aars'))
    unzip_classes(aars, f'{T}/aar-classes')
    unzip_classes(test_aars, f'{T}/test-aar-classes')
    copy_classes(f'{T}/aar-classes', f'{T}/classes')
    deps = open(f'{T}/deps-classpath.txt').read().strip()
    cp = ':'.join([deps, os.path.abspath(f'{T}/aar-classes'), os.path.abspath(f'{T}/classes')])
    open(f'{T}/classpath.txt', 'w').write(cp + '\n')
    android_all = next(p for p in deps.split(':') if '/android-all-' in p)

    if not os.path.exists(MANIFEST):
        die(f'{MANIFEST} is missing')
    shutil.rmtree(W, ignore_errors=True)
    os.makedirs(W)

    # inputs: app res, generated data res, libraries' res
    app = f'{W}/app'
    gen = f'{W}/gen'
    assets = f'{W}/assets'
    os.makedirs(f'{gen}/raw')
    os.makedirs(assets)
    data = 'src/main/data'
    if os.path.isdir(f'{data}/raw'):
        for f in sorted(os.listdir(f'{data}/raw')):
            name, ext = os.path.splitext(f)
            if ext == '.sql':
                db = sqlite3.connect(f'{gen}/raw/{name}.db')
                db.execute('PRAGMA synchronous=OFF')  # a build product: no fsync per statement
                db.execute('PRAGMA journal_mode=MEMORY')
                try:
                    db.executescript(open(f'{data}/raw/{f}', encoding='utf-8').read())
                    db.commit()
                except sqlite3.Error as e:
                    die(f'{data}/raw/{f}: {e}')
                db.close()
            elif ext == '.json':
                shutil.copyfile(f'{data}/raw/{f}', f'{gen}/raw/{f}')
            else:
                die(f'{data}/raw/{f}: only .sql and .json files belong there')
    # the stub server's files: stubs/server-files copied to target/server-files, each .sql built into a .db
    shutil.rmtree(f'{T}/server-files', ignore_errors=True)
    shutil.copytree('stubs/server-files', f'{T}/server-files')
    for d, _, files in os.walk(f'{T}/server-files'):
        for f in [f for f in files if f.endswith('.sql')]:
            db = sqlite3.connect(f'{d}/{f[:-4]}.db')
            db.executescript(open(f'{d}/{f}', encoding='utf-8').read())
            db.commit()
            db.close()
    for a in ('src/main/assets', f'{data}/assets'):
        if os.path.isdir(a):
            shutil.copytree(a, assets, dirs_exist_ok=True)

    libs = []  # (res folder in the AAR copy, package, R.txt text)
    for i, aar in enumerate(aars):
        z = zipfile.ZipFile(aar)
        names = z.namelist()
        pkg = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
        rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
        raw = f'{W}/aar/{i:02d}'
        z.extractall(raw, [n for n in names if n.startswith('res/') and not n.endswith('/')])
        libs.append((f'{raw}/res', pkg, rtxt))
    app_src = 'src/main/res' if os.path.isdir('src/main/res') else None
    res_in = [r for r, _, _ in libs if os.path.isdir(r)]
    macros = collect_macros(res_in + ([app_src] if app_src else []))

    folders = []
    if app_src:
        write_ids(gen, rewrite_res(app_src, app, macros))
        swap_public(app)
        folders.append(app)
    folders.append(gen)
    for i, r in enumerate(res_in):
        dst = f'{W}/lib/{i:02d}-' + os.path.basename(aars[int(r.split('/')[-2])])[:-4]
        write_ids(dst, rewrite_res(r, dst, macros))
        folders.append(dst)

    supp = supplement_apk(android_all)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', MANIFEST]
    for f in folders:
        cmd += ['-S', f]
    cmd += ['-A', assets, '-I', FW, '-I', supp, '-0', 'db', '-J', f'{W}/java',
            '--output-text-symbols', W, '-F', f'{W}/resources.ap_']
    if 'minSdkVersion' not in open(MANIFEST).read():
        cmd += ['--min-sdk-version', '21']
    os.makedirs(f'{W}/java')
    run(cmd, 'aapt package', show=True)
    patch_apk(f'{W}/resources.ap_', f'{T}/resources.ap_')

    # R classes
    merged = read_rtxt(f'{W}/R.txt', swap=True)
    shutil.rmtree(f'{T}/generated-sources/r', ignore_errors=True)
    write_r(APP_PKG, merged.keys(), merged)
    lib_keys = {}
    for _, pkg, rtxt in libs:
        for m in re.finditer(r'^int(?:\[\])? (\w+) (\w+) ', rtxt, flags=re.M):
            lib_keys.setdefault(pkg, set()).add(m.groups())
    for pkg, keys in lib_keys.items():
        if pkg != APP_PKG:
            write_r(pkg, keys, merged)

    # Robolectric's test config
    d = f'{T}/generated-test-resources/com/android/tools'
    os.makedirs(d, exist_ok=True)
    open(f'{d}/test_config.properties', 'w').write(
        f'android_merged_manifest={os.path.abspath(MANIFEST)}\n'
        f'android_resource_apk={os.path.abspath(T + "/resources.ap_")}\n'
        f'android_custom_package={APP_PKG}\n')
    print(f'build_res.py: {len(folders)} res folders, {len(merged)} symbols -> {T}/resources.ap_, '
          f'R for {len(lib_keys) + 1} packages')


if __name__ == '__main__':
    main()
