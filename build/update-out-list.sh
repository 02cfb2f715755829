#!/usr/bin/env bash
# Recomputes the out-list (the compiler's excludes in pom.xml) and the KOTLIN-IN list: compiles the .kt
# files against the Java sources still in, then every Java source of src/main/java and stubs/ with them,
# drops the files with errors, and again, until the rest compiles alone; the dropped Java files and the
# .kt files not in become the excludes, the .kt files in become the Kotlin plugin's sources.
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
while :; do
    # the .kt files, against the declarations of the Java sources still in
    while [ -s $work/in-kt.txt ]; do
        rm -rf $work/kout
        java -cp "$(cat $work/kotlinc-cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
            -nowarn -jvm-target 17 -cp "$cp" \
            -d $work/kout $(cat $work/in-kt.txt $work/in.txt $work/r.txt) > $work/kt-errors.txt 2>&1 && break
        grep -oP '^[^ :]+\.kt(?=:[0-9]+:[0-9]+: error)' $work/kt-errors.txt | sort -u > $work/bad-kt.txt || true
        [ -s $work/bad-kt.txt ] || cp $work/in-kt.txt $work/bad-kt.txt
        echo "$(wc -l < $work/in-kt.txt) .kt files, $(wc -l < $work/bad-kt.txt) with errors"
        grep -vxF -f $work/bad-kt.txt $work/in-kt.txt > $work/in2.txt || true
        mv $work/in2.txt $work/in-kt.txt
    done
    [ -s $work/in-kt.txt ] || { rm -rf $work/kout; mkdir -p $work/kout; }
    rm -rf $work/out
    javac -nowarn -encoding UTF-8 -Xmaxerrs 1000000 -d $work/out -cp "$cp:$work/kout" -sourcepath $work/none \
        @$work/in.txt @$work/r.txt > $work/errors.txt 2>&1 || true
    grep -oP '^[^ :]+\.java(?=:[0-9]+: error)' $work/errors.txt | sort -u > $work/bad.txt || true
    echo "$(wc -l < $work/in.txt) files, $(wc -l < $work/bad.txt) with errors"
    [ -s $work/bad.txt ] || break
    grep -vxF -f $work/bad.txt $work/in.txt > $work/in2.txt || true
    mv $work/in2.txt $work/in.txt
done
{ grep -vxF -f $work/in.txt $work/all.txt || true; grep -vxF -f $work/in-kt.txt $work/all-kt.txt || true; } \
    | sed -E 's#^(src/main/java|stubs)/##' | sort -u > $work/out.txt
python3 - "$work/out.txt" "$work/in-kt.txt" <<'PY'
import re, sys
out = open(sys.argv[1]).read().split()
kt = open(sys.argv[2]).read().split()
pom = open('pom.xml').read()
excludes = ''.join('            <exclude>%s</exclude>\n' % f for f in out)
pom = re.sub(r'(            <!-- OUT-LIST:[^\n]*\n)(            <exclude>[^\n]*\n)*',
             lambda m: m.group(1) + excludes, pom)
sources = ''.join('                <sourceDir>%s</sourceDir>\n' % f for f in kt)
pom = re.sub(r'(                <!-- KOTLIN-IN:[^\n]*\n)(                <sourceDir>[^\n]*\n)*',
             lambda m: m.group(1) + sources, pom)
open('pom.xml', 'w').write(pom)
PY
echo "out-list: $(wc -l < $work/out.txt) files; Kotlin in: $(wc -l < $work/in-kt.txt) files"
