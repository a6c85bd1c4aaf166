package unnamed;

public class  ObjectTable
	{
		private HashNode[] buckets;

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
