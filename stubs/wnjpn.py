"""Stand-in for the NICT WordNet SQLite db (wnjpn-0.9.db) that WS4J/jawjaw read from the class path
and that cannot be downloaded here. Builds its English rows, in the NICT schema, from Debian's
WordNet 3.0 files. Usage: python3 wnjpn.py <wordnet dir> <output db>. See README.md."""
import os
import sqlite3
import sys

POS = {'noun': 'n', 'verb': 'v', 'adj': 'a', 'adv': 'r'}
LINKS = {'@': 'hype', '~': 'hypo', '@i': 'inst', '~i': 'hasi', '!': 'ants', '=': 'attr', '&': 'sim',
         '*': 'enta', '>': 'caus', '^': 'also', '#m': 'hmem', '#s': 'hsub', '#p': 'hprt',
         '%m': 'mmem', '%s': 'msub', '%p': 'mprt', ';c': 'dmnc', ';r': 'dmnr', ';u': 'dmnu',
         '-c': 'dmtc', '-r': 'dmtr', '-u': 'dmtu'}


def synset_id(offset, pos):
    """Debian's patched files shift some offsets; ws4j's ic-semcor.dat keys use Princeton 3.0's."""
    o = int(offset)
    if pos == 'v' and 612841 < o <= 2422681:
        o -= 18
    elif pos in ('a', 's') and o > 1681307:
        o -= 1
    return '%08d-%s' % (o, 'a' if pos == 's' else pos)


def lines(path):
    with open(path, encoding='utf-8') as f:
        return [line for line in f if not line.startswith('  ')]


def main(wordnet, out):
    if os.path.exists(out):
        os.remove(out)
    db = sqlite3.connect(out)
    db.executescript("""
        create table word (wordid integer, lang text, lemma text, pron text, pos text);
        create table sense (synset text, wordid integer, lang text, rank integer, lexid integer, freq integer, src text);
        create table synset (synset text, pos text, name text, src text);
        create table synset_def (synset text, lang text, def text, sid integer);
        create table synlink (synset1 text, synset2 text, link text, src text);
    """)
    lexids = {}
    for name, pos in POS.items():
        for line in lines(os.path.join(wordnet, 'data.' + name)):
            head, _, gloss = line.partition(' | ')
            f = head.split()
            sid = synset_id(f[0], f[2])
            words = [(f[4 + 2 * i].split('(')[0], int(f[5 + 2 * i], 16)) for i in range(int(f[3], 16))]
            for word, lexid in words:
                lexids[(sid, word.lower())] = lexid
            db.execute('insert into synset values (?,?,?,?)', (sid, pos, words[0][0], 'eng30'))
            db.execute('insert into synset_def values (?,?,?,0)', (sid, 'eng', gloss.strip()))
            p = 4 + 2 * len(words)
            links = set()
            for i in range(int(f[p])):
                symbol, offset, target_pos = f[p + 1 + 4 * i:p + 4 + 4 * i]
                if symbol in LINKS:
                    links.add((synset_id(offset, target_pos), LINKS[symbol]))
            db.executemany('insert into synlink values (?,?,?,?)',
                           [(sid, target, link, 'eng30') for target, link in sorted(links)])
    wordid = 0
    for name, pos in POS.items():
        for line in lines(os.path.join(wordnet, 'index.' + name)):
            f = line.split()
            wordid += 1
            db.execute('insert into word values (?,?,?,null,?)', (wordid, 'eng', f[0], pos))
            offsets = f[6 + int(f[3]):]
            for rank, offset in enumerate(offsets, 1):
                sid = synset_id(offset, pos)
                db.execute('insert into sense values (?,?,?,?,?,0,?)',
                           (sid, wordid, 'eng', rank, lexids.get((sid, f[0]), 0), 'eng30'))
    db.executescript("""
        create index word_wordid_idx on word (wordid);
        create index word_lemma_idx on word (lemma,pos);
        create index sense_synset_idx on sense (synset);
        create index sense_wordid_idx on sense (wordid);
        create index synset_id_idx on synset (synset);
        create index synset_name_idx on synset (name);
        create index synset_def_id_idx on synset_def (synset);
        create index synlink_idx on synlink (synset1,link);
    """)
    db.commit()
    db.close()


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
