#!/usr/bin/env python3
"""Build step run by app/pom.xml in generate-sources, from the app folder.

1. Copies ../src/main/java into target/java, leaving out what out-of-build.txt lists.
2. Compiles ../src/main/res with the AARs' resources (sanitized for Debian's aapt v1) into
   target/res.apk, pinning the values that the first commit's R.java files give (public.xml),
   and writes R classes for the library packages into target/gen.
"""
import fnmatch
import os
import re
import shutil
import subprocess
import sys

SRC = "../src/main/java"
RES = "../src/main/res"
MANIFEST = "../src/main/AndroidManifest.xml"
AAR_RES = "../libs/target/aar-res"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
T = "target"
# Packages that code uses for R but that have no R file and no AAR of their own.
EXTRA_PACKAGES = ["com.fenriro.sdk.core.ui", "com.fenriro.sdk.arcloud"]
# The first commit's R files; aapt's own R for these packages is dropped.
R_FILES = [
    "com/zalrefen/android/R.java",
    "com/fenriro/sdk/veui/R.java",
    "com/fenriro/sdk/audiobrowser/R.java",
    "com/fenriro/sdk/cameraui/R.java",
    "com/fenriro/android/sdk/ve/timeline/R.java",
]


def out_of_build():
    patterns = []
    for line in open("out-of-build.txt"):
        line = line.split("#", 1)[0].strip()
        if line:
            patterns.append(line)
    return patterns


def copy_sources():
    patterns = out_of_build()
    dst = os.path.join(T, "java")
    shutil.rmtree(dst, ignore_errors=True)
    for root, _, files in os.walk(SRC):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), SRC)
            if rel in R_FILES or not any(fnmatch.fnmatch(rel, p) for p in patterns):
                os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(os.path.join(SRC, rel), os.path.join(dst, rel))


def sanitized_aar_res():
    """One res folder per AAR that has resources, made readable for aapt v1."""
    out = os.path.join(T, "aar-res")
    if not os.path.isdir(out):
        subprocess.check_call(["sh", "sanitize-aar-res.sh", AAR_RES, out])
        values = os.path.join(out, "material-1.9.0", "res", "values", "values.xml")
        text = open(values).read()
        # aapt v1 takes no percentage here: a plain corner size stands in.
        open(values, "w").write(text.replace('<dimen name="m3_fab_corner_size">30%</dimen>',
                                             '<dimen name="m3_fab_corner_size">16dp</dimen>'))
    folders, packages = [], []
    for name in sorted(os.listdir(out)):
        res = os.path.join(out, name, "res")
        manifest = os.path.join(out, name, "AndroidManifest.xml")
        if os.path.isdir(res):
            folders.append(res)
        if os.path.isfile(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest).read())
            if m and m.group(1) not in packages:
                packages.append(m.group(1))
    return folders, packages


def pinned_values():
    """(type, name) -> value from the R files of the first commit."""
    values = {}
    for rel in R_FILES:
        kind = None
        for line in open(os.path.join(SRC, rel)):
            m = re.search(r"class (\w+)", line)
            if m and m.group(1) != "R":
                kind = m.group(1)
            m = re.search(r"int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
            if m and kind != "styleable":
                values[(kind, m.group(1))] = int(m.group(2), 0)
    return values


def aapt(folders, extra, apk, gen):
    os.makedirs(gen, exist_ok=True)
    args = ["aapt", "package", "-f", "--auto-add-overlay", "-M", MANIFEST, "-I", FRAMEWORK, "-F", apk, "-m", "-J", gen,
            "--output-text-symbols", gen]
    for folder in folders:
        args += ["-S", folder]
    if extra:
        args += ["--extra-packages", ":".join(extra)]
    subprocess.check_call(args)


def inputs_stamp():
    """Sizes and times of what the resources are made from, to skip aapt when nothing changed."""
    entries = []
    for top in [RES, MANIFEST, AAR_RES, "prepare.py"] + [os.path.join(SRC, rel) for rel in R_FILES]:
        paths = [top] if os.path.isfile(top) else [os.path.join(r, n) for r, _, fs in os.walk(top) for n in fs]
        for path in sorted(paths):
            entries.append("%s %d %d" % (path, os.path.getsize(path), os.path.getmtime(path)))
    return "\n".join(entries)


def main():
    os.makedirs(T, exist_ok=True)
    copy_sources()
    stamp_file = os.path.join(T, "res.stamp")
    stamp = inputs_stamp()
    if os.path.exists(stamp_file) and open(stamp_file).read() == stamp:
        return
    aar_folders, packages = sanitized_aar_res()
    pinned = os.path.join(T, "pinned-res")
    shutil.rmtree(pinned, ignore_errors=True)
    folders = [RES] + aar_folders
    # Pass 1: which of the pinned names do the resources define?
    aapt(folders, [], os.path.join(T, "unpinned.apk"), os.path.join(T, "unpinned"))
    defined = set()
    for line in open(os.path.join(T, "unpinned", "R.txt")):
        parts = line.split()
        if parts[0] == "int" and parts[1] != "styleable":
            defined.add((parts[1], parts[2]))
    publics, ids = [], []
    for (kind, name), value in sorted(pinned_values().items(), key=lambda item: item[1]):
        # An attribute that a pinned styleable array names keeps its id even where res/ doesn't
        # define it yet, so that no other attribute takes that id.
        if (kind, name) in defined or kind == "attr":
            publics.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
            if kind == "id":
                ids.append('  <item type="id" name="%s"/>' % name)
            if kind == "attr" and (kind, name) not in defined:
                ids.append('  <attr name="%s"/>' % name)
    os.makedirs(os.path.join(pinned, "values"))
    with open(os.path.join(pinned, "values", "public.xml"), "w") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(publics + ids))
    # Pass 2: the apk that Robolectric reads, and the library packages' R classes.
    gen = os.path.join(T, "gen")
    shutil.rmtree(gen, ignore_errors=True)
    own = {os.path.dirname(rel).replace("/", ".") for rel in R_FILES}
    extra = [p for p in packages + EXTRA_PACKAGES if p not in own]
    aapt([pinned] + folders, extra, os.path.join(T, "res.apk"), gen)
    for rel in R_FILES:
        generated = os.path.join(gen, rel)
        if os.path.exists(generated):
            os.remove(generated)
    open(stamp_file, "w").write(stamp)


if __name__ == "__main__":
    sys.exit(main())
