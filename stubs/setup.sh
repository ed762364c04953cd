#!/usr/bin/env bash
# Sets up, as root, what the build, the tests and the programs need; safe to run again:
# Debian's MariaDB (started here) and WordNet 3.0, the WordNet db that WS4J reads (wordnet/),
# the dict folder that JWI reads ($WNHome/dict), the empty native GenerateROS library and the
# graph store (store/).
set -euo pipefail
cd "$(dirname "$0")/.."

need=()
command -v mariadbd >/dev/null || need+=(mariadb-server)
[ -f /usr/share/wordnet/data.noun ] || need+=(wordnet-base)
if [ ${#need[@]} -gt 0 ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends "${need[@]}"
fi

# The SQL writes both NounMapping and nounMapping: table names must not depend on case.
if [ "$(mariadb -u root -N -e 'select @@lower_case_table_names' 2>/dev/null)" != 1 ]; then
    mariadb-admin -u root shutdown 2>/dev/null || true
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (setsid mariadbd-safe --lower-case-table-names=1 >/dev/null 2>&1 &)
    for _ in $(seq 60); do mariadb-admin -u root ping >/dev/null 2>&1 && break; sleep 1; done
fi
# setupdb("root", "") and ROSInteract.properties log in as root with an empty password over TCP.
mariadb -u root -e "ALTER USER root@localhost IDENTIFIED VIA mysql_native_password USING PASSWORD('') OR unix_socket"

mkdir -p wordnet
[ -f wordnet/wnjpn-0.9.db ] || python3 stubs/wnjpn.py /usr/share/wordnet wordnet/wnjpn-0.9.db
ln -sfn /usr/share/wordnet wordnet/dict

gcc -shared -fPIC -o 001_dri/GenerateROS.so stubs/GenerateROS.c
cp 001_dri/GenerateROS.so 001_dri/GenerateROS.dll

# The Unix experiments write their CSVs here, under the run folder of 001_dri.
mkdir -p 001_dri/DRInventorEvaluationCASA/Experiment{1,2,3,4}

# The mains name graph ids up to 1914. store/ holds the sample graphs and, for each id that they
# lack, a copy of the sample that the id picks, its node ids (id*100+k) and sentence ids (id*10+k)
# moved into the id's range, so that node ids stay unique across the store.
python3 - <<'EOF'
import os, shutil
samples = sorted(int(f) for f in os.listdir('stubs/graphs'))
os.makedirs('store', exist_ok=True)
for gid in range(1, 1915):
    if gid in samples:
        shutil.copy(f'stubs/graphs/{gid}', f'store/{gid}')
        continue
    src = samples[gid % len(samples)]
    node = lambda n: str(int(n) + (gid - src) * 100)
    sentence = lambda s: str(int(s) + (gid - src) * 10)
    out = [f'# Copy of sample graph {src}, renumbered by stubs/setup.sh']
    for f in (line.split() for line in open(f'stubs/graphs/{src}')):
        if f and f[0] == 'S':
            out.append(f'S {sentence(f[1])} {f[2]}')
        elif f and f[0] == 'N':
            out.append(f'N {node(f[1])} {f[2]} {f[3]} ' + ','.join(map(sentence, f[4].split(','))))
        elif f and f[0] == 'E':
            out.append(f'E {node(f[1])} {node(f[2])}')
    with open(f'store/{gid}', 'w') as w:
        w.write('\n'.join(out) + '\n')
EOF
