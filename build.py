"""Build step run by Maven (generate-sources): the source tree less the exclude list, the AARs' classes and
resources, and R for the app and every library package (Debian's aapt), plus the resources apk for Robolectric."""
import glob, os, re, shutil, subprocess, zipfile

base = os.path.dirname(os.path.abspath(__file__))
t = os.path.join(base, "target")
fw = "/usr/share/android-framework-res/framework-res.apk"

# 1. src/main/java less build-excludes.txt (a path a line, relative to src/main/java; a folder ends with /).
excludes = [l.split("#")[0].strip() for l in open(f"{base}/build-excludes.txt")]
excludes = [e for e in excludes if e]
src, out = f"{base}/src/main/java", f"{t}/src"
shutil.rmtree(out, ignore_errors=True)
for root, _, files in os.walk(src):
    for n in files:
        rel = os.path.relpath(os.path.join(root, n), src)
        if any(rel == e or (e.endswith("/") and rel.startswith(e)) for e in excludes):
            continue
        os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
        shutil.copy2(os.path.join(root, n), os.path.join(out, rel))

# 2. Each AAR unpacked once: its classes into target/classes, its resources fixed for aapt.
known = set(re.findall(r"android:attr/(\w+)", subprocess.run(["aapt", "dump", "resources", fw], capture_output=True, text=True).stdout))
def unknown_attr(m):  # attributes newer than the framework aapt compiles against are dropped
    return "" if m.group(2) not in known else m.group(0)
for f in sorted(glob.glob(f"{t}/aars/*.aar")):
    d = f"{t}/aar/{os.path.basename(f)[:-4]}"
    if os.path.isdir(d):
        continue
    with zipfile.ZipFile(f) as z:
        z.extractall(d)
    for v in glob.glob(f"{d}/res/*/*.xml"):
        x = open(v).read()
        y = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)  # aapt2 form -> aapt form
        y = re.sub(r'="@id/', '="@+id/', y)  # an id used before any file declares it
        y = re.sub(r'(<attr name="android:(\w+)"\s*/>)', unknown_attr, y)
        y = re.sub(r'(\sandroid:(\w+)="[^"]*")', unknown_attr, y)
        y = re.sub(r'(<item name="android:(\w+)">[^<]*</item>)', unknown_attr, y)
        if y != x:
            open(v, "w").write(y)
    for j in [f"{d}/classes.jar", *glob.glob(f"{d}/libs/*.jar")]:
        if os.path.exists(j):
            with zipfile.ZipFile(j) as z:
                z.extractall(f"{t}/classes", [n for n in z.namelist() if not n.endswith(("MANIFEST.MF", ".SF", ".RSA", ".DSA"))])

# 3. R for the app and each library package; the two R classes kept in src/main/java/androidx stand alone.
kept = {"androidx.lifecycle.runtime", "androidx.recyclerview"}
res, pkgs = [], []
for d in sorted(d for d in glob.glob(f"{t}/aar/*") if os.path.isdir(d)):
    p = re.search(r'package="([^"]+)"', open(f"{d}/AndroidManifest.xml").read()).group(1)
    if os.path.isdir(f"{d}/res"):
        res += ["-S", f"{d}/res"]
        if p not in kept:
            pkgs.append(p)
os.makedirs(f"{t}/generated-sources/r", exist_ok=True)
r = subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", f"{base}/src/main/AndroidManifest.xml", "-S", f"{base}/src/main/res", *res,
                *(["-A", f"{base}/src/main/assets"] if os.path.isdir(f"{base}/src/main/assets") else []),
                "-I", fw, "--extra-packages", ":".join(sorted(set(pkgs))),
                "-J", f"{t}/generated-sources/r", "-F", f"{t}/resources.ap_"], capture_output=True, text=True)
if r.returncode:
    raise SystemExit("".join(l for l in (r.stdout + r.stderr).splitlines(True) if "warning:" not in l))
os.makedirs(f"{t}/classes/com/android/tools", exist_ok=True)
with open(f"{t}/classes/com/android/tools/test_config.properties", "w") as f:
    f.write(f"android_resource_apk={t}/resources.ap_\nandroid_merged_manifest={base}/src/main/AndroidManifest.xml\n"
            f"android_custom_package=android.fuelcloud.com\n")
