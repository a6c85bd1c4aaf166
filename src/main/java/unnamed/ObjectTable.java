/*
 * Finds objects by int key in 16 chained buckets, returning null when no node matches.
 */
package unnamed;

public class  ObjectTable
	{
		private HashNode[] buckets = new HashNode[16];

		public Object lookup( int key )
		{
			HashNode list = buckets[(key & 0x7FFFFFFF) % buckets.length];
			while(list != null)
			{
				if(list.key == key)
				{
					return list.value;

				}
				list = list.next;
			}
			return null;
		}
	}
