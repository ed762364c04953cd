/*
 * Holds two hypernym paths and finds the least common subsumer between them. Each path is a list
 * of synset IDs running from a word's synset up to a root. The subsumer is the first synset of the
 * source path that also occurs in the target path. It is computed on first request and cached, and
 * its depth is counted from that synset to the end of the shorter path. WordNet builds one
 * instance per pair of paths and reads the synset and its depth, while the static dictionary turns
 * synset IDs into lemmas for display.
 */
package ie.milaria.cs.dri.WordNetSimilarity;

import edu.mit.jwi.Dictionary;
import edu.mit.jwi.IDictionary;
import edu.mit.jwi.item.ISynsetID;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class saves a LCS of two words, the two hypernym taxonomy trees and the
 * depth in the hypernym tree.
 */
public class LCS {

    ISynsetID sourceSynsetID;
    ISynsetID targetSynsetID;
    /**
     * Cached result of getLCS(). It is null until a match is found and stays null when the paths
     * share no synset.
     */
    ISynsetID LCSSynsetID;
    int LCSDepth = 0;
    /**
     * Ordered from the word's own synset at index 0 upward to the root, as WordNet.getHypernymTree
     * records them.
     */
    ArrayList<ISynsetID> sourceT;
    ArrayList<ISynsetID> targetT;
    private static URL dictURL;
    /**
     * Static, so every constructor call closes the dictionary seen by all instances and replaces
     * it with a newly opened one.
     */
    private static IDictionary dict;
    private static File dictFile;

    /**
     * Builds the dictionary from the WNHome environment variable plus dict and opens it, so lemma
     * lookups can run. URL and open failures are only logged.
     */
    public LCS() {
        try {
            String path = System.getenv("WNHome") + File.separator + "dict";
            dictURL = new URL("file", null, path);
            if (dict != null) {
                dict.close();
            }
            dict = new Dictionary(dictURL);
            dictFile = new File("C:\\Program Files (x86)\\WordNet\\2.1\\dict");
            try {

                dict.open();
            } catch (IOException ex) {
                Logger.getLogger(LCS.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (MalformedURLException ex) {
            Logger.getLogger(LCS.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Stores the synsets and paths, and like the no-argument constructor opens a new dictionary.
     */
    public LCS(ISynsetID sourceSynsetID, ISynsetID targetSynsetID, ArrayList<ISynsetID> sourceT, ArrayList<ISynsetID> targetT) {
        this.sourceSynsetID = sourceSynsetID;
        this.targetSynsetID = targetSynsetID;
        this.sourceT = sourceT;
        this.targetT = targetT;
        try {
            String path = System.getenv("WNHome") + File.separator + "dict";
            dictURL = new URL("file", null, path);
            if (dict != null) {
                dict.close();
            }
            dict = new Dictionary(dictURL);
            dictFile = new File("C:\\Program Files (x86)\\WordNet\\2.1\\dict");
            dict.open();
        } catch (IOException ex) {
            Logger.getLogger(LCS.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public ISynsetID getSourceSynsetID() {
        return sourceSynsetID;
    }

    public ISynsetID getTargetSynsetID() {
        return targetSynsetID;
    }

    public ArrayList<ISynsetID> getSourceT() {
        return sourceT;
    }

    public ArrayList<ISynsetID> getTargetT() {
        return targetT;
    }

    public void setSourceSynsetID(ISynsetID sourceSynsetID) {
        this.sourceSynsetID = sourceSynsetID;
    }

    public void setTargetSynsetID(ISynsetID targetSynsetID) {
        this.targetSynsetID = targetSynsetID;
    }

    private void setLCSSynsetID(ISynsetID LCSSynsetID) {
        this.LCSSynsetID = LCSSynsetID;
    }

    public void setSourceT(ArrayList<ISynsetID> sourceT) {
        this.sourceT = sourceT;
    }

    public void setTargetT(ArrayList<ISynsetID> targetT) {
        this.targetT = targetT;
    }

    /**
     * Counts from the subsumer to the end of the shorter path, using the target path when the
     * lengths are equal. For a path of 6 synsets with the subsumer at index 2, the depth is 4.
     * Callers check getLCSSID() for null first, because indexOf would otherwise give -1 and a
     * depth one past the size.
     */
    public int getLCSDepth() {

        if (sourceT.size() < targetT.size()) {
            return sourceT.size() - sourceT.indexOf(getLCSSID());
        } else {
            return targetT.size() - targetT.indexOf(getLCSSID());
        }

    }

    public ISynsetID getLCSSID() {

        // The search runs only while nothing is cached. So when the paths share no synset, the
        // nested search repeats on every call.
        if (LCSSynsetID == null) {
            getLCS();

        }
        return LCSSynsetID;
    }

    public String getLCSLemma() {
        if (LCSSynsetID == null) {
            getLCS();
        }
        // Uses the lemma of the first word in the subsumer's synset as its label.
        return dict.getSynset(LCSSynsetID).getWords().get(0).getLemma();
    }

    // the first synset of the source tree that also appears in the target tree
    private void getLCS() {

        // The outer loop walks the source path, so the match nearest the source word wins. For
        // example, source [A, B, C, D] against target [E, C, D] gives C, not D. IDs are compared
        // by their string form, ignoring case.
        for (ISynsetID idT1 : sourceT) {

            for (ISynsetID idT2 : targetT) {
                if (idT1.toString().equalsIgnoreCase(idT2.toString())) {
                    setLCSSynsetID(idT1);
                    return;
                }
            }
        }
    }

    public void showSourceTree() {

        // Prints each source synset ID with its first lemma on one line, joined by arrows. This
        // needs an opened dictionary.
        for (ISynsetID synsetId : sourceT) {
            System.out.print(synsetId + " " + dict.getSynset(synsetId).getWords().get(0).getLemma() + " -> ");
        }
        System.out.println();

    }

    public void showTargetTree() {

        // Like showSourceTree, but prints lemmas only, without the IDs.
        for (ISynsetID synsetId : targetT) {
            System.out.print(dict.getSynset(synsetId).getWords().get(0).getLemma() + " -> ");
        }
        System.out.println();

    }

}
