/*
 * Finds the deepest hypernym that two WordNet words share, using the JWI library.
 * getHypernymTree(term, pos, sense) looks up the word's synsets and hands each one to the
 * recursive getHypernymTree(ISynsetID). That walk follows hypernym links depth-first, keeps the
 * current path on tempHyperTree, and saves a copy of the path into hyperTree each time it reaches
 * a top. getLCS builds the path lists for the two words in turn, tries every pair of paths through
 * LCS, and keeps the pair with the greatest getLCSDepth. The path lists and the best-result fields
 * are instance state shared by all of these calls.
 */
package ie.milaria.cs.dri.WordNetSimilarity;

import edu.mit.jwi.Dictionary;
import edu.mit.jwi.IDictionary;
import edu.mit.jwi.IRAMDictionary;
import edu.mit.jwi.RAMDictionary;
import edu.mit.jwi.item.IIndexWord;
import edu.mit.jwi.item.ISynset;
import edu.mit.jwi.item.ISynsetID;
import edu.mit.jwi.item.IWord;
import edu.mit.jwi.item.IWordID;
import edu.mit.jwi.item.POS;
import edu.mit.jwi.item.Pointer;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WordNet {

    private static URL dictURL;
    /**
     * Static, so each new WordNet closes and replaces the dictionary that every instance uses.
     */
    private static IDictionary dict;

    private static File dictFile;
    private static IRAMDictionary dictIRAM;

    /**
     * Every finished path, each running from the starting synset up to a top synset, in the order
     * the depth-first walk completed them.
     */
    private ArrayList<ArrayList<ISynsetID>> hyperTree;
    /**
     * Path of the walk in progress, from the starting synset up to the synset being visited.
     */
    private ArrayList<ISynsetID> tempHyperTree;

    static int recursionDepth = 0;

    /**
     * Best result of getLCS, reset at the start of each getLCS call.
     */
    ISynsetID bestSynset = null;
    Integer synsetDepth = 0;

    public WordNet() {
        hyperTree = new ArrayList<ArrayList<ISynsetID>>();
        tempHyperTree = new ArrayList<ISynsetID>();
        try {
            // The dictionary directory is the dict folder under the WNHome environment variable,
            // turned into a file URL for JWI.
            String path = System.getenv("WNHome") + File.separator + "dict";
            dictURL = new URL("file", null, path);
            if (dict != null) {
                dict.close();
            }
            dict = new Dictionary(dictURL);

            //RAM-backed dictionary
            dictFile = new File("C:\\Program Files (x86)\\WordNet\\2.1\\dict");
            dictIRAM = new RAMDictionary(dictFile, 2);
        } catch (MalformedURLException ex) {
            System.err.println("malformed URL. Please check the file location of your wordnet " + dictURL);
        }

    }

    /**
     * Returns the Lowest Common Subsumer of provided terms
     *
     * @param word1
     * @param pos1
     * @param sense1
     * @param word2
     * @param pos2
     * @param sense2
     * @return Lowest Common Subsumer (deepest common synset found)
     */
    public String getLCS(String word1, POS pos1, int sense1, String word2, POS pos2, int sense2) {

        ArrayList<ArrayList<ISynsetID>> T1 = new ArrayList<ArrayList<ISynsetID>>();
        ArrayList<ArrayList<ISynsetID>> T2 = new ArrayList<ArrayList<ISynsetID>>();
        bestSynset = null;
        synsetDepth = 0;
        hyperTree.clear();
        tempHyperTree.clear();
        try {
            //Build hyper Tree
            //construct tree on the basis of sense. For example; construct hyperTree for sense1
            //of word 1
            getHypernymTree(word1, pos1, sense1);
            // The path lists are copied out by reference before hyperTree is cleared, so T1 keeps
            // the first word's paths while the second word's paths are built.
            T1.addAll((Collection<? extends ArrayList<ISynsetID>>) hyperTree.clone());

            hyperTree.clear();
            // tempHyperTree is cleared too, because with a given sense the walk leaves its
            // starting synset on it.
            tempHyperTree.clear();

            getHypernymTree(word2, pos2, sense2);
            T2.addAll((Collection<? extends ArrayList<ISynsetID>>) hyperTree.clone());

            LCS lcs;
            // Every pair of paths is tried; 2 paths for word1 and 3 for word2 make 6 LCS objects.
            for (ArrayList<ISynsetID> tree1 : T1) {
                for (ArrayList<ISynsetID> tree2 : T2) {
                    lcs = new LCS();
                    lcs.setSourceT(tree1);
                    lcs.setTargetT(tree2);
                    if (lcs.getLCSSID() != null) {
                        lcs.showSourceTree();
                        lcs.showTargetTree();
                        // The comparison is strict, so a later pair of equal depth never replaces
                        // an earlier one, and a depth of 0 is never chosen because synsetDepth
                        // starts at 0.
                        if (synsetDepth < lcs.getLCSDepth()) {
                            synsetDepth = lcs.getLCSDepth();
                            bestSynset = lcs.getLCSSID();
                        }
                    }
                }

            }

        } catch (IOException ex) {
            Logger.getLogger(WordNet.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The lemma of the first word of the winning synset stands for the whole synset.
        System.out.println("Best synset is " + dict.getSynset(bestSynset).getWords().get(0).getLemma() + " " + bestSynset + " found at " + synsetDepth);
        return dict.getSynset(bestSynset).getWords().get(0).getLemma();
    }

    /**
     *
     * @param word1
     * @param pos1
     * @param word2
     * @param pos2
     * @return
     */
    public String getLCS(String word1, POS pos1, String word2, POS pos2) {

        ArrayList<ArrayList<ISynsetID>> T1 = new ArrayList<ArrayList<ISynsetID>>();
        ArrayList<ArrayList<ISynsetID>> T2 = new ArrayList<ArrayList<ISynsetID>>();
        bestSynset = null;
        synsetDepth = 0;
        hyperTree.clear();
        tempHyperTree.clear();
        try {
            //no sense
            getHypernymTree(word1, pos1, -1);
            T1.addAll((Collection<? extends ArrayList<ISynsetID>>) hyperTree.clone());

            hyperTree.clear();
            tempHyperTree.clear();
            //no sense
            getHypernymTree(word2, pos2, -1);
            T2.addAll((Collection<? extends ArrayList<ISynsetID>>) hyperTree.clone());

            LCS lcs;
            for (ArrayList<ISynsetID> tree1 : T1) {
                for (ArrayList<ISynsetID> tree2 : T2) {
                    lcs = new LCS();
                    lcs.setSourceT(tree1);
                    lcs.setTargetT(tree2);
                    if (lcs.getLCSSID() != null) {
                        if (synsetDepth < lcs.getLCSDepth()) {
                            synsetDepth = lcs.getLCSDepth();
                            bestSynset = lcs.getLCSSID();
                        }
                    }
                }

            }

        } catch (IOException ex) {
            Logger.getLogger(WordNet.class.getName()).log(Level.SEVERE, null, ex);
        }

        //return at least entity.
        return bestSynset != null ? dict.getSynset(bestSynset).getWords().get(0).getLemma() : (pos1 == POS.NOUN ? "Entity" : "Root");

    }

    /**
     * Adds the hypernym paths of one word to hyperTree: every sense when sense is negative,
     * otherwise only the word ID at that zero-based position. It never clears hyperTree, so
     * callers clear it between words, and a word missing from WordNet leaves it unchanged.
     */
    public void getHypernymTree(String term, POS pos, int sense) throws IOException {

        ArrayList<String> senses = new ArrayList<String>();

        // The dictionary is opened on every call, before any lookup.
        dict.open();

        if (sense < 0) //no sense given, build all trees.
        {
            IIndexWord idxWord = dict.getIndexWord(term, pos);
            if (idxWord != null) { //words exists in wordNet
                for (IWordID wordID : idxWord.getWordIDs()) {
                    IWord word = dict.getWord(wordID);
                    // The recursive walk pops only the hypernyms it pushed, so this sense's synset
                    // stays on tempHyperTree until the removal below empties the path for the next
                    // sense.
                    ISynset isynset = word.getSynset();
                    //Build Hyper Tree
                    getHypernymTree(isynset.getID());
                    //drop this sense's root before building the next sense's tree
                    tempHyperTree.remove(tempHyperTree.size() - 1);
                }
            }

        } else //synset given . Construct Synset
        {
            IIndexWord idxWord = dict.getIndexWord(term, pos);

            if (idxWord != null) { //words exists in wordNet

                // Zero-based: sense 0 is the first word ID JWI lists for the word, and an index
                // past the end makes List.get throw IndexOutOfBoundsException.
                IWordID wordID = idxWord.getWordIDs().get(sense);
                IWord word = dict.getWord(wordID);

                ISynset isynset = word.getSynset();
                //Build Hyper Tree
                getHypernymTree(isynset.getID());
            }

        }

    }

    /**
     * Recursive, expensive method to build the hypernym tree
     *
     * @param isynsetid , sysnet id is sent as a parameter for recursive
     * traversing
     * @throws IOException
     */
    public void getHypernymTree(ISynsetID isynsetid) throws IOException {

        ISynset isynset = dict.getSynset(isynsetid);
        List<ISynsetID> hypernyms = isynset.getRelatedSynsets(Pointer.HYPERNYM);
        // The synset is pushed before the top test so that a saved path includes it.
        tempHyperTree.add(isynsetid);
        // A path is saved when the synset has no hypernyms or equals this fixed ID; for the fixed
        // ID the walk still goes on into any hypernyms it has.
        if (isynsetid.toString().equalsIgnoreCase("SID-00001740-N") || hypernyms.isEmpty()) {
            // A copy is saved because tempHyperTree keeps changing. Example: A with hypernyms B
            // and C, neither having hypernyms, saves [A, B], pops B, pushes C, saves [A, C], and
            // leaves [A] on tempHyperTree.
            hyperTree.add((ArrayList<ISynsetID>) tempHyperTree.clone());

        }

        for (ISynsetID sid : hypernyms) {

            recursionDepth++;
            getHypernymTree(sid);
            // Pop the hypernym just walked so the next one branches from the same point.
            tempHyperTree.remove(tempHyperTree.size() - 1);
            recursionDepth--;

        }

    }

}
