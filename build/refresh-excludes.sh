#!/usr/bin/env bash
# Rewrites compile-excludes.txt with the Java sources that do not compile today: compiles every
# .java under src/main/java (with stubs/ and R), leaves out the files javac rejects, and repeats
# until the rest compiles. The .kt lines already on the list are kept as they are, and so is each file named
# on a "# keep out: <path>" comment line (a second copy of a class that is built once).
# Run from the project root: bash build/refresh-excludes.sh
set -uo pipefail
cd "$(dirname "$0")/.."
W=target/fp; mkdir -p $W
# classes of sources that no longer compile must not linger from an earlier build
rm -rf target/classes
# R, resources and the Kotlin classes only: no Java class of a left-out source may linger on the class path
mvn -q -B compile -Dmaven.main.skip=true > $W/mvn.log 2>&1 || { grep ERROR $W/mvn.log | head -30; exit 1; }
mvn -q -B dependency:build-classpath -Dmdep.outputFile=$W/cp.txt -Dmdep.includeScope=compile > /dev/null
CP="$(cat $W/cp.txt):target/classes"
sed -n 's|^# keep out: ||p' compile-excludes.txt > $W/java-ex.txt
(cd src/main/java && find . -name '*.java' | sed 's|^\./||') | sort > $W/all.txt
for i in $(seq 1 40); do
    comm -23 $W/all.txt <(sort $W/java-ex.txt) | sed 's|^|src/main/java/|' > $W/srcs.txt
    find stubs target/generated-sources/r -name '*.java' >> $W/srcs.txt 2>/dev/null
    rm -rf $W/out; mkdir -p $W/out
    javac -nowarn -encoding UTF-8 --release 17 -proc:none -d $W/out -cp "$CP" -Xmaxerrs 1000000 \
        -XDshould-stop.ifError=FLOW @$W/srcs.txt > $W/javac.log 2>&1
    new=$(grep -o '^src/main/java/[^:]*\.java' $W/javac.log | sed 's|^src/main/java/||' | sort -u)
    grep -E '^(stubs|target)/[^:]*\.java:[0-9]+: error' $W/javac.log | head -20
    [ -z "$new" ] && break
    echo "pass $i: $(echo "$new" | wc -l) more files left out" >&2
    echo "$new" >> $W/java-ex.txt
done
{ grep '^#' compile-excludes.txt; grep -v '^#' compile-excludes.txt | grep '\.kt$'; sort -u $W/java-ex.txt; } > $W/list.txt
mv $W/list.txt compile-excludes.txt
echo "$(grep -vc '^#' compile-excludes.txt) files left out"
