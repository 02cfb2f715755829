#!/usr/bin/env bash
# Recomputes the out-list (the compiler's excludes in pom.xml): compiles every source of
# src/main/java and stubs/, drops the files with errors, and again, until the rest compiles alone;
# the dropped files, and the .kt files, become the excludes.
set -euo pipefail
cd "$(dirname "$0")/.."
work=target/out-list
rm -rf "$work"
mvn -q -B -Pall generate-sources dependency:build-classpath -Dmdep.outputFile="$PWD/$work/cp.txt" \
    -Dmdep.includeScope=provided -Dbuild.dir="$PWD/$work/build"
cp="$(cat $work/cp.txt):$work/build/classes"
find src/main/java stubs -name '*.java' 2>/dev/null | sort > $work/all.txt
find $work/build/generated-sources/r -name '*.java' > $work/r.txt
cp $work/all.txt $work/in.txt
while :; do
    rm -rf $work/out
    javac -nowarn -encoding UTF-8 -Xmaxerrs 1000000 -d $work/out -cp "$cp" -sourcepath $work/none \
        @$work/in.txt @$work/r.txt > $work/errors.txt 2>&1 || true
    grep -oP '^[^ :]+\.java(?=:[0-9]+: error)' $work/errors.txt | sort -u > $work/bad.txt || true
    echo "$(wc -l < $work/in.txt) files, $(wc -l < $work/bad.txt) with errors"
    [ -s $work/bad.txt ] || break
    grep -vxF -f $work/bad.txt $work/in.txt > $work/in2.txt || true
    mv $work/in2.txt $work/in.txt
done
{ grep -vxF -f $work/in.txt $work/all.txt || true; find src/main/java stubs -name '*.kt' 2>/dev/null; } \
    | sed -E 's#^(src/main/java|stubs)/##' | sort -u > $work/out.txt
python3 - "$work/out.txt" <<'PY'
import re, sys
out = open(sys.argv[1]).read().split()
pom = open('pom.xml').read()
excludes = ''.join('            <exclude>%s</exclude>\n' % f for f in out)
pom = re.sub(r'(            <!-- OUT-LIST:[^\n]*\n)(            <exclude>[^\n]*\n)*',
             lambda m: m.group(1) + excludes, pom)
open('pom.xml', 'w').write(pom)
PY
echo "out-list: $(wc -l < $work/out.txt) files"
