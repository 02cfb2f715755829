#!/usr/bin/env bash
# Recomputes the out-list (the compiler's excludes in pom.xml) and the KOTLIN-IN list: compiles the .kt
# files against the declarations of all Java sources, keeps those whose classes name only app classes
# still in, compiles every Java source of src/main/java and stubs/ with them, drops the files with errors,
# and again, until the rest compiles alone; the dropped Java files and the .kt files not in become the
# excludes, the .kt files in become the Kotlin plugin's sources.
set -euo pipefail
cd "$(dirname "$0")/.."
work=target/out-list
rm -rf "$work"
mvn -q -B -Pall generate-sources dependency:build-classpath -Dmdep.outputFile="$PWD/$work/cp.txt" \
    -DincludeScope=compile -Dbuild.dir="$PWD/$work/build"
kotlin=$(sed -n 's#.*<kotlin.version>\(.*\)</kotlin.version>.*#\1#p' pom.xml)
cat > $work/kotlinc-pom.xml <<EOF
<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <groupId>local</groupId><artifactId>kotlinc</artifactId><version>1</version>
  <dependencies>
    <dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler</artifactId><version>$kotlin</version></dependency>
  </dependencies>
</project>
EOF
mvn -q -B -f $work/kotlinc-pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/$work/kotlinc-cp.txt"
cp="$(cat $work/cp.txt):$work/build/classes"
find src/main/java stubs -name '*.java' 2>/dev/null | sort > $work/all.txt
find src/main/java -name '*.kt' | sort > $work/all-kt.txt
find $work/build/generated-sources/r -name '*.java' > $work/r.txt
cp $work/all.txt $work/in.txt
cp $work/all-kt.txt $work/in-kt.txt
# the .kt files, against the declarations of all Java sources (as in the build), until they compile
while [ -s $work/in-kt.txt ]; do
    rm -rf $work/kout-all
    java -cp "$(cat $work/kotlinc-cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
        -nowarn -jvm-target 17 -Xnullability-annotations=@android.annotation:warn -cp "$cp" \
        -d $work/kout-all $(cat $work/in-kt.txt $work/all.txt $work/r.txt) > $work/kt-errors.txt 2>&1 && break
    grep -oP '^[^ :]+\.kt(?=:[0-9]+:[0-9]+: error)' $work/kt-errors.txt | sort -u > $work/bad-kt.txt || true
    [ -s $work/bad-kt.txt ] || cp $work/in-kt.txt $work/bad-kt.txt
    echo "$(wc -l < $work/in-kt.txt) .kt files, $(wc -l < $work/bad-kt.txt) with errors"
    grep -vxF -f $work/bad-kt.txt $work/in-kt.txt > $work/in2.txt || true
    mv $work/in2.txt $work/in-kt.txt
done
mkdir -p $work/kout-all
cp $work/in-kt.txt $work/kt-clean.txt
while :; do
    # a .kt file stays in while every app class its classes name is in; its classes join the class path
    python3 - $work <<'PY'
import os, re, shutil, sys
work = sys.argv[1]
java_in = set(open(work + '/in.txt').read().split())
kt_in = set(open(work + '/in-kt.txt').read().split())
classes = {}
for d, _, fs in os.walk(work + '/kout-all'):
    for f in fs:
        if f.endswith('.class'):
            data = open(os.path.join(d, f), 'rb').read()
            pkg = os.path.relpath(d, work + '/kout-all')
            m = re.search(rb'(\w+\.kt)', data)
            src = 'src/main/java/%s/%s' % (pkg, m.group(1).decode()) if m else None
            refs = set(r.decode().split('$')[0] for r in re.findall(rb'(?:com/tencent|qb)/[\w/$]+', data))
            classes[os.path.join(d, f)] = (src, refs)
def source_of(ref):
    for root, ext in (('src/main/java/', '.java'), ('stubs/', '.java'), ('src/main/java/', '.kt')):
        if os.path.exists(root + ref + ext):
            return root + ref + ext
    return None
changed = True
while changed:
    changed = False
    for path, (src, refs) in classes.items():
        if src not in kt_in:
            continue
        for ref in refs:
            s = source_of(ref)
            if s and s != src and s not in java_in and s not in kt_in:
                kt_in.discard(src)
                changed = True
                break
shutil.rmtree(work + '/kout', ignore_errors=True)
os.makedirs(work + '/kout')
for path, (src, refs) in classes.items():
    if src in kt_in:
        dest = os.path.join(work + '/kout', os.path.relpath(path, work + '/kout-all'))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copy(path, dest)
open(work + '/in-kt.txt', 'w').write(''.join(f + '\n' for f in sorted(kt_in)))
PY
    rm -rf $work/out
    javac -nowarn -encoding UTF-8 -Xmaxerrs 1000000 -d $work/out -cp "$cp:$work/kout" -sourcepath $work/none \
        @$work/in.txt @$work/r.txt > $work/errors.txt 2>&1 || true
    grep -oP '^[^ :]+\.java(?=:[0-9]+: error)' $work/errors.txt | sort -u > $work/bad.txt || true
    echo "$(wc -l < $work/in.txt) files, $(wc -l < $work/bad.txt) with errors; $(wc -l < $work/in-kt.txt) .kt files in"
    [ -s $work/bad.txt ] || break
    grep -vxF -f $work/bad.txt $work/in.txt > $work/in2.txt || true
    mv $work/in2.txt $work/in.txt
done
{ grep -vxF -f $work/in.txt $work/all.txt || true; grep -vxF -f $work/in-kt.txt $work/all-kt.txt || true; } \
    | sed -E 's#^(src/main/java|stubs)/##' | sort -u > $work/out.txt
python3 - "$work/out.txt" "$work/in-kt.txt" "$work/kt-clean.txt" <<'PY'
import re, sys
out = open(sys.argv[1]).read().split()
kt = open(sys.argv[2]).read().split()
kt_clean = open(sys.argv[3]).read().split()
pom = open('pom.xml').read()
excludes = ''.join('            <exclude>%s</exclude>\n' % f for f in out)
pom = re.sub(r'(            <!-- OUT-LIST:[^\n]*\n)(            <exclude>[^\n]*\n)*',
             lambda m: m.group(1) + excludes, pom)
sources = ''.join('                <sourceDir>%s</sourceDir>\n' % f for f in kt)
pom = re.sub(r'(                <!-- KOTLIN-IN:[^\n]*\n)(                <sourceDir>[^\n]*\n)*',
             lambda m: m.group(1) + sources, pom)
sources = ''.join('                    <sourceDir>%s</sourceDir>\n' % f for f in kt_clean)
pom = re.sub(r'(                    <!-- KOTLIN-ALL:[^\n]*\n)(                    <sourceDir>[^\n]*\n)*',
             lambda m: m.group(1) + sources, pom)
open('pom.xml', 'w').write(pom)
PY
echo "out-list: $(wc -l < $work/out.txt) files; Kotlin in: $(wc -l < $work/in-kt.txt) files"
