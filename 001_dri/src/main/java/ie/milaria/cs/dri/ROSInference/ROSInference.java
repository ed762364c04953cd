/*
 * Infers new target-graph nodes from a finished source-to-target mapping. getInference takes the
 * mapped pairs and gathers unmapped source nodes within two hops of those mapped sources whose
 * degree exceeds their target's. It copies each one into a new node whose links to mapped sources
 * are rewritten to the matched target ids. The copies are sorted with ROSNodeDegreeComparator and
 * added to the target graph, and the Verb copies are turned into triples that are returned as
 * InferredTriples. The field M holds the pair list last passed to getInferedNodes or
 * getInferedRelations.
 */
package ie.milaria.cs.dri.ROSInference;

import ie.milaria.cs.dri.ROSMapping.InferredTriples;
import ie.milaria.cs.dri.ROSMapping.ROSGraph;
import ie.milaria.cs.dri.ROSMapping.ROSMap;
import ie.milaria.cs.dri.ROSMapping.ROSNode;
import ie.milaria.cs.dri.ROSMapping.ROSNodePair;
import ie.milaria.cs.dri.ROSMapping.ROSTriple;
import ie.milaria.cs.dri.utility.ROSNodeDegreeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <h1>ROSInference</h1> 
 * After the mapping phase, ROSInference assess all the nodes for similarity and infers new node which is connected to any of the mapping nodes.
 * 
 * <p>
 * This class takes in the source and target graph in the construction. It does not require any
 * other data when initializing object. A ROSMap object with the mapping nodes must be passed to start inference.
 */
public class ROSInference {
	
	private ROSGraph rosG1;
	private ROSGraph rosG2;
	/**
	 * Replaced, not merged, on each getInferedNodes or getInferedRelations call.
	 */
	private ArrayList<ROSNodePair> M = new ArrayList<ROSNodePair>();
	
	public ROSInference(ROSGraph g1, ROSGraph g2){
		rosG1 = g1; 
		rosG2 = g2;
	}
	
	/**
	 * main method that does all the work.
	 * 
	 * @param m ROSMap object with mapping nodes
	 * 
	 */
	
	public InferredTriples getInference(ROSMap m) {
		
		System.out.println(new Date() + " INFO- Started Inference...");
		
		ArrayList<ROSNode> newNodes = new ArrayList<ROSNode>();
		
		
		ArrayList<ROSNodePair> np = m.getMappingNodePairs();
		
		Set<ROSNode> candidateNode = getInferedNodes(np);
		
		Iterator<ROSNode> candidateNodeIterator = candidateNode.iterator();
		
		while(candidateNodeIterator.hasNext()){
			
			ROSNode n = candidateNodeIterator.next();
			Map<Long, String> inNodeRel = new HashMap<Long, String>();
			Map<Long, String> outNodeRel = new HashMap<Long, String>();
			ArrayList<Long> inNodeId = new ArrayList<Long>();
			ArrayList<Long> outNodeId = new ArrayList<Long>(); 
			
			// The copy keeps the source graph's id, label and word; only its links and degrees are
			// rebuilt below.
			ROSNode newNode = new ROSNode();
			newNode.setId(n.getId());
			newNode.setLabel(n.getLabel());			
			newNode.setWord(n.getWord());
			
			for(long sin : n.getInNodeId()){
		
				// Rewrites each incoming link: a mapped source id becomes its target id, another
				// candidate keeps its source id, and anything else is dropped. For in ids [5, 9,
				// 3] with pair 5→12 and 9 a candidate, the copy gets [12, 9] and an in-degree of
				// 2.
				if(isSourceContained(np, sin)){
					// Cannot return -1 here, because isSourceContained has just found the pair.
					long tIn = this.getTargetNode(np, sin);
					inNodeRel.put(tIn, n.getInNodeRelations(sin));
					inNodeId.add(tIn);
					newNode.setInDegree(newNode.getInDegree() + 1);
				}
				else
				{
					// Membership uses ROSNode equality inside the HashSet, tested against the node
					// that rosG1 returns for this id.
					if(candidateNode.contains(rosG1.getNodeById(sin)))
					{
						inNodeRel.put(sin, n.getInNodeRelations(sin));
						inNodeId.add(sin);
						newNode.setInDegree(newNode.getInDegree() + 1);
					}
				}
			}

			// The list is unboxed into a long[] because setInNodeId takes a primitive array.
			long[] inNode = new long[inNodeId.size()];
			for(int i=0; i<inNodeId.size(); i++)
			{
				inNode[i] = inNodeId.get(i);
			}
						
			newNode.setInNodeId(inNode);
			newNode.setInNodeRelations(inNodeRel);
		
			// Outgoing links follow the same rewrite rule as the incoming ones.
			for(long sout : n.getOutNodeId()){
				
				if(isSourceContained(np, sout)){
					long tout = this.getTargetNode(np, sout);
					outNodeRel.put(tout, n.getOutNodeRelations(sout));
					outNodeId.add(tout);
					newNode.setOutDegree(newNode.getOutDegree() + 1);
				}
				else
				{
					if(candidateNode.contains(rosG1.getNodeById(sout)))
					{
						outNodeRel.put(sout, n.getOutNodeRelations(sout));
						outNodeId.add(sout);
						newNode.setOutDegree(newNode.getOutDegree() + 1);
					}
				}
			}
			
			long[] outNode = new long[outNodeId.size()];
			for(int i=0; i<outNodeId.size(); i++)
			{
				outNode[i] = outNodeId.get(i);
			}
			
			newNode.setOutNodeRelations(outNodeRel);
			newNode.setOutNodeId(outNode);
			// Degree counts only the links that were kept, not those of the original node.
			newNode.setDegree(newNode.getInDegree() + newNode.getOutDegree());
			
			newNodes.add(newNode);
		}
		
		
		// Sorting happens before addNewNode, so the target graph receives the copies in
		// ROSNodeDegreeComparator order.
		Collections.sort(newNodes, new ROSNodeDegreeComparator());
		
		rosG2.addNewNode(newNodes) ;
		
		ArrayList<ROSTriple> triples = new ArrayList<ROSTriple>();
		for(int i=0; i<newNodes.size(); i++){

			// Only copies labelled exactly "Verb" generate triples; noun copies are added to the
			// graph but produce no triples of their own.
			if(newNodes.get(i).getLabel().equals("Verb"))
			{
				triples.addAll(rosG2.generatTriples(newNodes.get(i)));
			}
		}
		
		InferredTriples tr = new InferredTriples();
		tr.setSourceGraphId(m.getSourceGraphId());
		tr.setTargetGraphId(m.getTargetGraphId());
		tr.setInferredTriples(triples);
		
		System.out.println(new Date() + " INFO- Finished Inference");

		return tr;
	}
	
	/**
	 * Sums the degrees of every in and out neighbour in rosG, so a node linked to neighbours of
	 * degree 2 and 3 scores 5. Each neighbour id must exist in rosG.
	 */
	private int computeNodeCentrality(ROSGraph rosG, ROSNode rNode){
		
		int connectivity = 0;
		
		for(long id : rNode.getInNodeId()){
			connectivity += rosG.getNodeById(id).getDegree(); 
		}
		
		for(long id : rNode.getOutNodeId()){
			connectivity += rosG.getNodeById(id).getDegree(); 
		}
		
		return connectivity;
	}
	
	/**
	 * Only pairs whose source degree is greater than the target degree contribute. From such a
	 * source it adds each unmapped neighbour whose word does not contain "unknown", then that
	 * neighbour's own unmapped, non-"unknown" neighbours. The set removes duplicates reached from
	 * several pairs.
	 */
	private Set<ROSNode> getInferedNodes(ArrayList<ROSNodePair> m){
		
		Set<ROSNode> candidateNode = new HashSet<ROSNode>();
		
		int sDegree = 0, tDegree = 0;
		
		M = m;
		
			for(ROSNodePair rmap : M){
				sDegree = rosG1.getNodeById(rmap.getSourceNodeId()).getDegree();
				tDegree = rosG2.getNodeById(rmap.getTargetNodeId()).getDegree();
				if(sDegree > tDegree){
					long[] connectedSNodeIds = rosG1.getInAndOutNodeIds(rmap.getSourceNodeId());
					rosG2.getInAndOutNodeIds(rmap.getTargetNodeId());
					for(long s : connectedSNodeIds){
						if(!isSourceContained(M, s))
						{
							if(!rosG1.getNodeById(s).getWord().contains("unknown"))
							{
								candidateNode.add(rosG1.getNodeById(s));
								
								for(long t : rosG1.getInAndOutNodeIds(s)){
									if(!isSourceContained(M, t))
									{
										if(!rosG1.getNodeById(t).getWord().contains("unknown"))
										{
											candidateNode.add(rosG1.getNodeById(t));
										}
									}
								}
							}
						}
					}
				}
			}
		
		return candidateNode;
	}
	
	/**
	 * For each mapped pair whose source has the higher degree, prints every outgoing source link
	 * whose translated end is not linked from the target in rosG2. An unmapped end translates to
	 * -1 through getTargetNode and is checked as -1.
	 */
	private void getInferedRelations(ArrayList<ROSNodePair> m){
		
		int sDegree = 0, tDegree = 0;
		
		System.out.println("New relations added to existing nodes");
		M = m;
			for(ROSNodePair rmap : M){
				sDegree = rosG1.getNodeById(rmap.getSourceNodeId()).getDegree();
				tDegree = rosG2.getNodeById(rmap.getTargetNodeId()).getDegree();
				if(sDegree > tDegree){
					long[] connectedSOutNodeIds = rosG1.getOutNodeIds(rmap.getSourceNodeId());
					long[] connectedTOutNodeIds = rosG2.getOutNodeIds(rmap.getTargetNodeId());
					
					for(long s : connectedSOutNodeIds){						
						if(!rosG2.contains(rmap.getTargetNodeId(), getTargetNode(M, s))){							
							String rel = rosG1.getNodeById(rmap.getSourceNodeId()).getRelationsTo(s);
							System.out.println(rmap.getTargetNodeId() + "->" + rel + "->" + s + " is an infered relation");
						}
					}
				}
			}
	}
	
	
	/**
	 * Linear scan that returns the first matching pair's source id, or -1 when the target id is
	 * unmapped.
	 */
	private long getSourceNode(ArrayList<ROSNodePair> map, long target){
		for (ROSNodePair m : map){
			if(m.getTargetNodeId() == target){
				return m.getSourceNodeId();
			}
		}
		return -1;
	}
	
	/**
	 * Linear scan that returns the first matching pair's target id, or -1 when the source id is
	 * unmapped.
	 */
	private long getTargetNode(ArrayList<ROSNodePair> map, long source){
		for (ROSNodePair m : map){
			if(m.getSourceNodeId() == source){
				return m.getTargetNodeId();
			}
		}
		return -1;
	}

	private boolean isSourceContained(ArrayList<ROSNodePair> map, long sNodeId){
		
		for (int i = 0; i < map.size(); i++){
			if(map.get(i).getSourceNodeId() == sNodeId){
				return true;
			}
		}
		return false;
	}
	
	private boolean isTargetContained(ArrayList<ROSNodePair> map, long tNodeId){
		
		for (int i = 0; i < map.size(); i++){
			if(map.get(i).getTargetNodeId() == tNodeId){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True when sNodeId is the source of some pair and tNodeId is the target of some pair; the two
	 * need not be the same pair.
	 */
	private boolean isPairContained(ArrayList<ROSNodePair> map, long sNodeId, long tNodeId){
		
		if((isSourceContained(map, sNodeId)) && (isTargetContained(map, tNodeId))){
			return true;
		}
		else
		{
			return false;
		}
	}
	
}
