#!/usr/bin/env python3
"""Android part of the Maven build, run in generate-sources.

1. Unpacks the classes of every AAR that Maven resolved (lists written by dependency:build-classpath)
   into target/classes, test-only AARs into target/test-classes, and their res/ folders into
   target/aar/; done again only when the list of AARs changes.
2. Runs Debian's aapt over src/main/res and the AARs' res: R.java for the app's R packages and the
   resource apk that Robolectric reads (target/app.ap_).
3. Writes for each AAR's package an R.java holding only the names in its own R.txt, with the app's ids.

Arguments: project dir, framework-res.apk, the app's R packages separated by ':'.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

base, framework, packages = sys.argv[1], sys.argv[2], sys.argv[3].split(":")
target = os.path.join(base, "target")
aar_dir = os.path.join(target, "aar")
r_dir = os.path.join(target, "generated-sources", "r")
symbols = os.path.join(target, "r-symbols")


def read_list(name):
    path = os.path.join(target, name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return sorted(p for p in text.split(os.pathsep) if p) if text else []


main_aars = read_list("aars-main.txt")
test_aars = [a for a in read_list("aars-test.txt") if a not in main_aars]
signature = "\n".join(main_aars + ["--test--"] + test_aars)
sig_file = os.path.join(aar_dir, "signature.txt")


def unpack_classes(aar, out):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                jar = z.read(name)
                tmp = os.path.join(aar_dir, "tmp.jar")
                with open(tmp, "wb") as fh:
                    fh.write(jar)
                with zipfile.ZipFile(tmp) as j:
                    for entry in j.namelist():
                        if entry.endswith(".class") or not (entry.endswith("/") or entry.startswith("META-INF/")):
                            if entry.endswith("/"):
                                continue
                            j.extract(entry, out)
                os.remove(tmp)


def unpack_res(aar, index):
    folder = os.path.join(aar_dir, "%03d-%s" % (index, os.path.basename(aar)[:-4]))
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name.startswith("res/") or name in ("R.txt", "AndroidManifest.xml"):
                if not name.endswith("/"):
                    z.extract(name, folder)
    # Debian's aapt (API 29) reads neither <id/> nor a format on a framework attr: write them its way.
    for root, _, files in os.walk(os.path.join(folder, "res")):
        if os.path.basename(root).startswith("values"):
            for f in files:
                path = os.path.join(root, f)
                text = open(path, encoding="utf-8").read()
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
                new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
                if new != text:
                    open(path, "w", encoding="utf-8").write(new)
    return folder


if not os.path.exists(sig_file) or open(sig_file).read() != signature:
    for out in ("classes", "test-classes"):
        shutil.rmtree(os.path.join(target, out), ignore_errors=True)
    shutil.rmtree(aar_dir, ignore_errors=True)
    os.makedirs(aar_dir)
    for out in ("classes", "test-classes"):
        os.makedirs(os.path.join(target, out))
    for i, aar in enumerate(main_aars):
        unpack_classes(aar, os.path.join(target, "classes"))
        unpack_res(aar, i)
    for aar in test_aars:
        unpack_classes(aar, os.path.join(target, "test-classes"))
    with open(sig_file, "w") as fh:
        fh.write(signature)

libraries = sorted(os.path.join(aar_dir, d) for d in os.listdir(aar_dir) if os.path.isdir(os.path.join(aar_dir, d)))

# 2. aapt: the app's own res first (the first -S wins on a clash), then each AAR's.
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
os.makedirs(symbols, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
       "-I", framework, "-J", r_dir, "--output-text-symbols", symbols,
       "--extra-packages", ":".join(packages), "-F", os.path.join(target, "app.ap_")]
for folder in [os.path.join(base, "src", "main", "res")] + [os.path.join(d, "res") for d in libraries]:
    if os.path.isdir(folder):
        cmd += ["-S", folder]
assets = os.path.join(base, "src", "main", "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
result = subprocess.run(cmd)
if result.returncode:
    sys.exit(result.returncode)

# aapt's javadoc is most of each R.java: drop it, so that javac reads the copies fast.
for package in packages + [re.search(r'package="([^"]+)"', open(os.path.join(base, "src", "main", "AndroidManifest.xml")).read()).group(1)]:
    path = os.path.join(r_dir, *package.split("."), "R.java")
    if os.path.exists(path):
        text = open(path, encoding="utf-8").read()
        open(path, "w", encoding="utf-8").write(re.sub(r"[ \t]*/\*.*?\*/\n", "", text, flags=re.S))

# 3. R for each library package, with the names of its R.txt and the app's values.
values = {}
with open(os.path.join(symbols, "R.txt")) as fh:
    for line in fh:
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        values[(rtype, name)] = (kind, value)

for lib in libraries:
    rtxt, manifest = os.path.join(lib, "R.txt"), os.path.join(lib, "AndroidManifest.xml")
    if not os.path.exists(rtxt) or not os.path.exists(manifest):
        continue
    match = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    if not match or match.group(1) in packages:
        continue
    package = match.group(1)
    types = {}
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in values:
            types.setdefault(parts[1], []).append(parts[2])
    if not types:
        continue
    out = [f"package {package};\n\npublic final class R {{"]
    for rtype in sorted(types):
        out.append(f"    public static final class {rtype} {{")
        for name in types[rtype]:
            kind, value = values[(rtype, name)]
            if kind == "int[]":
                out.append(f"        public static final int[] {name} = {value};")
            else:
                out.append(f"        public static final int {name} = {value};")
        out.append("    }")
    out.append("}\n")
    folder = os.path.join(r_dir, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as fh:
        fh.write("\n".join(out))
