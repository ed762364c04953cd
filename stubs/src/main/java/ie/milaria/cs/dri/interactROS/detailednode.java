/*
 * Stand-in for the node record of the maker's native GenerateROS library (JNI), which cannot be had
 * here. ROSInteract fills one per graph node from the graph files; see README.md.
 */
package ie.milaria.cs.dri.interactROS;

public class detailednode {

    public long nodeId;
    /** 0 noun, 1 verb, anything else HO. */
    public int type;
    public String Word;
    public int inDegree;
    public int outDegree;
    public int degree;
    public long[] sentenceId;
    public long[] inNodeIds;
    public long[] outNodeIds;
}
