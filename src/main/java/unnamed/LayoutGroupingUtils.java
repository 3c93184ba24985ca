/*
 * Gathers nodes from a tree and puts them in reading order. collectMatching walks the children
 * recursively and adds accepted nodes to a result list. A node flagged as a group by its config
 * value stops that descent; its subtree is ordered separately by groupAndSort and stored under the
 * node's id. groupAndSort buckets nodes into rows by vertical overlap, orders the rows and the
 * nodes within each row by layout direction, then splices each group's stored children in after
 * the group.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public abstract class LayoutGroupingUtils {
   /**
    * Index 0 is built from xm0.e and used for right-to-left layout; index 1 is built from xm0.c
    * and used otherwise.
    */
   public static final Comparator[] comparators;
   public static final hg2 defaultOrder;

   static {
      Comparator[] created = new Comparator[2];

      int i;
      xm0 base;
      for(i = 0; i < 2; ++i) {
         if (i == 0) {
            base = xm0.e;
         } else {
            base = xm0.c;
         }

         q70 inner = new q70(base);
         created[i] = new q70(inner, (byte)3);
      }

      comparators = created;
      defaultOrder = hg2.i;
   }

   public static final void collectMatching(ag2 node, ArrayList result, u5 accept, u5 keepNode, em1 groups) {
      ig2 groupKey = eg2.m;
      uf2 config = node.d;
      Object value = config.f.g(groupKey);
      // A missing config entry counts as not a group.
      boolean isGroup = (Boolean)(value == null ? Boolean.FALSE : value);
      // A group is always a candidate, other nodes only when keepNode approves; accept then
      // decides whether the node is added.
      if (isGroup || (Boolean)keepNode.h(node)) {
         if ((Boolean)accept.h(node)) {
            result.add(node);
         }
      }

      List children;
      if (isGroup) {
         // Groups keep their children sorted separately, keyed by the group's id.
         children = ag2.j(7, node);
         groups.h(node.g, groupAndSort(node, accept, keepNode, children));
      } else {
         children = ag2.j(7, node);
         int count = children.size();

         for(int i = 0; i < count; ++i) {
            collectMatching((ag2)children.get(i), result, accept, keepNode, groups);
         }
      }

   }

   public static final ArrayList groupAndSort(ag2 root, u5 accept, u5 keepNode, List children) {
      em1 emptyGroups = pz0.a;
      em1 groups = new em1();
      ArrayList collected = new ArrayList<>();
      int childCount = children.size();
      for(int i = 0; i < childCount; ++i) {
         collectMatching((ag2)children.get(i), collected, accept, keepNode, groups);
      }

      boolean rtl = root.c.E == a51.Rtl;
      // Nodes whose vertical extents overlap are placed in the same row.
      ArrayList rows = new ArrayList<>(collected.size() / 2);
      int lastIndex = collected.size() - 1;
      // An empty collection skips row building, and the loop below never runs.
      if (lastIndex >= 0) {
         int index = 0;
         while(true) {
            ag2 node = (ag2)collected.get(index);
            placed: {
               // The first node always opens a new row, because no rows exist yet.
               if (index != 0) {
                  float top = node.h().b;
                  float bottom = node.h().d;
                  boolean empty = top >= bottom;
                  int lastRow = rows.size() - 1;
                  if (lastRow >= 0) {
                     int rowIndex = 0;
                     while(true) {
                        n52 rowBounds = (n52)((zv1)rows.get(rowIndex)).f;
                        float rowTop = rowBounds.b;
                        float rowBottom = rowBounds.d;
                        // Overlap example: a node spanning 10 to 30 and a row spanning 20 to 50
                        // give max 20 < min 30, so the node joins that row. A zero-height node or
                        // row never matches.
                        if (!empty && !(rowTop >= rowBottom) && Math.max(top, rowTop) < Math.min(bottom, rowBottom)) {
                           // The row's vertical span shrinks to the intersection (20 to 30 in the
                           // example); its left edge is clamped to at least 0 and its right edge
                           // is kept.
                           n52 merged = new n52(Math.max(rowBounds.a, 0.0F), Math.max(rowBounds.b, top),
                                 Math.min(rowBounds.c, Float.POSITIVE_INFINITY), Math.min(rowBottom, bottom));
                           rows.set(rowIndex, new zv1(merged, ((zv1)rows.get(rowIndex)).g));
                           ((List)((zv1)rows.get(rowIndex)).g).add(node);
                           break placed;
                        }

                        if (rowIndex == lastRow) {
                           break;
                        }

                        ++rowIndex;
                     }
                  }
               }

               // No overlapping row was found, so the node starts its own row with its own bounds.
               n52 bounds = node.h();
               rows.add(new zv1(bounds, a41.M(new ag2[]{node})));
            }

            if (index == lastIndex) {
               break;
            }

            ++index;
         }
      }

      // Rows are arranged with xm0.f, then each row's nodes with the direction comparator, and the
      // rows are concatenated in that order.
      kv.d0(rows, xm0.f);
      ArrayList sorted = new ArrayList<>();
      Comparator rowOrder = comparators[rtl ? 0 : 1];
      int rowCount = rows.size();
      for(int i = 0; i < rowCount; ++i) {
         zv1 row = (zv1)rows.get(i);
         kv.d0((List)row.g, rowOrder);
         sorted.addAll((Collection)row.g);
      }

      kv.d0(sorted, new bx(defaultOrder, (byte)2));
      // Expand each group in place with its own sorted children.
      int position = 0;
      while(position <= sorted.size() - 1) {
         List groupChildren = (List)groups.b(((ag2)sorted.get(position)).g);
         if (groupChildren != null) {
            // A group rejected by keepNode is removed and its children take its slot; a kept group
            // is followed by its children. Position then skips past the inserted children, which
            // were already expanded in their own groupAndSort call.
            if (!(Boolean)keepNode.h(sorted.get(position))) {
               sorted.remove(position);
            } else {
               ++position;
            }

            sorted.addAll(position, groupChildren);
            position += groupChildren.size();
            continue;
         }

         ++position;
      }

      return sorted;
   }
}
