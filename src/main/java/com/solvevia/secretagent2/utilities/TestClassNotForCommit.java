/*
 * A set of standalone brute-force number puzzles, each a private static method that searches by
 * exhaustive loops and writes its result to the error log under TAG_LOG. There are also helpers
 * that create a pictures directory and reset a stored progress value. findSolution runs only
 * xyzSquare2016. The grid search keeps its state in the static fields traverse and COUNT_NODES.
 * findGraph resets the counter but not the visited marks, so a second run returns at the origin
 * and logs 0.
 */
package com.solvevia.secretagent2.utilities;

import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TestClassNotForCommit {
    /**
     * Tolerance that findRootPair uses when comparing square-root sums, since exact double
     * equality would miss pairs because of rounding.
     */
    private static final double EPSILON = 0.000001;
    /**
     * Offset added to grid coordinates so that x and y in [-1500, 1499] map to traverse indexes 0
     * to 2999.
     */
    private static final int HALF = 1500;
    private static int[] pythagoreanArray={1};

    /**
     * Visited marks for dfsSearch, 3000 by 3000 entries, allocated when the class is initialized.
     */
    private static boolean[][] traverse = new boolean[HALF*2][HALF*2];

    /**
     * Number of points marked by dfsSearch, reset to 0 by findGraph before each search.
     */
    private static int COUNT_NODES;

    //Main Method
    public static void findSolution(){
        xyzSquare2016();
    }

    /**
     * Marks the indexes below the length of pythagoreanArray and logs the first
     * number from 1 that is not marked.
     **/
    private static void findPythagoreanTriples(){

        int missingNumDetectMax=100000;
        boolean [] missingNumDetect=new boolean[missingNumDetectMax+1];
        // With the single-element array, only index 0 is marked. The next loop then checks index 1
        // first, finds it unmarked and logs 1.
        for(int i=0;i<pythagoreanArray.length;i++){
            missingNumDetect[i]=true;
        }
        for(int i=1;i<=pythagoreanArray.length;i++){
            if(!missingNumDetect[i]){
                Log.e("TAG_LOG","Missing Number: "+i);
                break;
            }
        }
    }

    /**
     * Sums all numbers in [540, 1000) whose value minus the sum of the squares
     * of its digits equals 543.
     */
    private static void findSum(){
        int total_base_found=0;
        // Example: 540 has digit squares 25 + 16 + 0 = 41, and 540 - 41 = 499, which is not 543,
        // so it is skipped.
        for(int num=540;num<1000;num++){
            int temp2=num ,sum=0;
            // The do-while adds the square of the last digit on each pass and stops once no digits
            // remain.
            do{
                int temp1= temp2%10;
                sum+=temp1*temp1;
                temp2/=10;
            }while(temp2!=0);
            if(num-sum==543) {
                Log.e("TAG_LOG",""+num);
                total_base_found += num;
            }
        }
        Log.e("TAG_LOG","Total: "+total_base_found);
    }

    /**
     * Creates a "Test" directory in the public pictures directory using mkdirs(),
     * which also creates any missing parent directories, and logs the result.
     */
    public static void createDirectory(){
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Test");

        // mkdirs() returns false when the directory already exists, so "File not created" is also
        // logged on a repeat call.
        if (!mediaStorageDir.mkdirs()) {
            Log.e("TAG_LOG", "File not created");
        }else{
            Log.e("TAG_LOG","File Created");
        }

    }

    /**
     * Resets the stored game progress to video to 0.
     */
    public static void saveVideoProgress(SharedPreferences sharedPreferences){
        // commit() writes to storage synchronously before returning. Its boolean success result is
        // ignored here.
        sharedPreferences
                .edit()
                .putInt(
                        "key_game_progress_to_video",
                        0)
                .commit();
    }

    /**
     * Counts the numbers i in [1, 2027] for which 2027 mod i equals 7.
     */
    private static void findLcm(){
        int total=0;
        for(int i=1;i<=2027;i++){
            // 2027 % i == 7 holds exactly when i divides 2020 and i is greater than 7. For
            // example, i = 10 gives 2027 = 202 * 10 + 7.
            if(2027%i==7)
                total+=1;
        }
        Log.e("TAG_LOG","LCM: "+total);
    }

    /**
     * For every i below 10000, counts the multiples of i (starting at 0) that are
     * below 10000 and logs the total.
     */
    private static void findSummation(){

        int totalCount=0;
        for(int i=1;i<10000;i++){
            // The inner loop runs ceil(10000 / i) times, once for each j in 0, i, 2i, and so on
            // below 10000. For i = 3 that is 3334 passes.
            for(int j=0;j<10000;j+=i){
                totalCount++;
            }
        }
        Log.e("TAG_LOG","Sum: "+totalCount);
    }

    private static void dfsSearch(int x, int y){
        // Coordinates are shifted by HALF to index the array. The digit check works on absolute
        // values, so (x, y) and (-x, y) are tested alike.
        int realX= x+HALF, realY=y+HALF;
        int sumX=Math.abs(x), sumY=Math.abs(y);

        // The visited test comes first, and the point is marked before recursing, so each point is
        // counted in COUNT_NODES at most once.
        if(traverse[realX][realY]||!isSumBelow19(sumX,sumY)){
            return;
        }else{
            traverse[realX][realY]=true;
            COUNT_NODES++;
            // Points with a coordinate magnitude of HALF or more are still counted but not
            // expanded further.
            if(sumX>=HALF||sumY>=HALF){
                Log.e("TAG_LOG","Overflow occurred");
                return;
            }

            dfsSearch(x+1,y);
            dfsSearch(x-1,y);
            dfsSearch(x,y+1);
            dfsSearch(x,y-1);
        }
    }
    /**
     * Adds the decimal digits of both non-negative arguments and accepts a total up to 19.
     * Example: (19, 0) gives 1 + 9 + 0 = 10, which is accepted. The do-while makes a zero argument
     * add 0 after one pass.
     */
    private static boolean isSumBelow19(int x,int y){
        int sum=0;
        do{
            sum+=x%10;
            x/=10;
        }while (x!=0);
        do{
            sum+=y%10;
            y/=10;
        }while (y!=0);
        return sum<20;
    }

    /**
     * Counts how many points (x, y) can be reached from the origin when only points
     * with S(|x|) + S(|y|) < 20 may be walked on, where S is the sum of the digits.
     * Uses depth first search.
     */
    private static void findGraph(){
        COUNT_NODES=0;
        dfsSearch(0,0);
        Log.e("TAG_LOG","Traverse Node Number: "+COUNT_NODES);
    }

    /**find the largest divisor of 755758080 that is below 1000**/
    private static void findDivisor(){
        int num=755758080;
        // Counting down from 999 makes the first divisor found the largest one below 1000, and the
        // loop then stops.
        for(int div=999;div>0;div--){
            if(num%div==0){
                Log.e("TAG_LOG","Result: "+div);
                break;
            }
        }
    }

    /**
     * Logs all integer pairs (p, q) with 0 <= p, q <= 432 where sqrt(p) + sqrt(q) = sqrt(432).
     */
    private static void findRootPair(){
        int target=432;
        double sqrt432=Math.sqrt(target);

        // Tries all 433 * 433 ordered pairs. Each matching pair is logged once for each order, for
        // example both (0, 432) and (432, 0).
        for(int right=0;right<=target;right++){
            double sqrtRight=Math.sqrt(right);
            for(int left=0;left<=target;left++){
                double sqrtLeft=Math.sqrt(left);
                if(Math.abs(sqrtRight+sqrtLeft-sqrt432)<EPSILON){
                    Log.e("TAG_LOG","Pair: "+"("+right+","+left+")");
                }
            }
        }
    }

    private static void findPrimeLargerThanPerfectSquare(){
        int MAX=999,count=0;
        // num runs from 1 to 31, because 32 * 32 = 1024 exceeds 999.
        for(int num=1;num*num<=MAX;num++){
            int perfectSquare=num*num,prime=perfectSquare+1;
            boolean isPrime=true;
            // Trial division up to the square root of num * num + 1. For num = 1, prime = 2 skips
            // the loop and counts as prime. For num = 3, prime = 10 fails at i = 2.
            for(int i=2;i*i<=prime;i++){
                if(prime%i==0){
                    isPrime=false;
                    break;
                }
            }
            if(isPrime) {
                Log.e("TAG_LOG",""+prime);
                count += prime;
            }
        }
        Log.e("TAG_LOG",""+count);
    }

    private static void findFactorialDivisibleBy2Power(){
        int MAX=1000;
        int[] power=new int[MAX];
        power[0]=0;
        for(int num=1;num<MAX;num++){
            int count=0,value=num;
            // Counts how many times 2 divides num. Adding that to power[num-1] makes power[num]
            // the exponent of 2 in num!.
            while(value%2==0){
                count++;
                value/=2;
            }
            power[num]=power[num-1]+count;
        }
        int result=0;
        for(int num=1;num<MAX;num++){
            // Keeps num when 2^(num-1) divides num!. Example: for num = 4 the exponents 0, 1, 0, 2
            // sum to 3, which is at least 3, so 4 is kept.
            if(power[num]>=num-1) {
                Log.e("TAG_LOG","" +num);
                result++;
            }
        }
        Log.e("TAG_LOG","Result: "+result);
    }

    private static void findNLessThan1000(){
        int MAX=1000;
        for(int n=1;n<MAX;n++){
            int LS= n*n-75;
            int RS= 5*n+56;
            // RS is always positive, while LS is negative for small n. Java's % then gives a
            // non-positive remainder, for example n = 1 gives -74 % 61 = -13. Only exact
            // divisibility is logged.
            if(LS%RS==0){
                Log.e("TAG_LOG",""+n);
            }
        }
    }

    private static void findSmallestN13Power(){
        int k = 1, MOD=2013;
        boolean isFound=false;
        for(int n = 1;n<100000;n++){
            // k is reduced mod 2013 on each step, so k * 13 stays far below int overflow. The
            // first n with k == 1 is the smallest power of 13 that is congruent to 1.
            k*=13;
            k%=MOD;
            if(k==1){
                Log.e("TAG_LOG",""+n);
                isFound=true;
                break;
            }
        }
        if(!isFound){
            Log.e("TAG_LOG","Not found in the limit 100000");
        }
    }

    private static void findSummationOfEquation(){
        int total=0, lastN=2014;
        int sign=-1;
        for(int n=1;n<=lastN;n++){
            int nthTerm=(int)Math.floor(Math.sqrt(n));
            // Odd n are negated, so the sum runs -1 + 1 - 1 + 2 - 2 and so on for n = 1 to 5.
            if(n%2==1)
                nthTerm *= sign;
            total+=nthTerm;
        }
        Log.e("TAG_LOG","SUM: "+total);
    }

    private static void findMultipleOf100(){
        int MAX=10000,found=-1;
        for(int n=1;n<MAX;n++){
            // Computed in long because n(n+1)(2n+1) exceeds int range near n = 1000. Divisibility
            // by 600 is the same as the sum of squares up to n, which is this product divided by
            // 6, being a multiple of 100.
            long nth = ((long)n+1L)*n*(2L*n+1L);
            if(nth%600==0){
                found=n;
                break;
            }
        }
        if(found>0){
            Log.e("TAG_LOG",found+"");
        }else{
            Log.e("TAG_LOG","Not found in the range");
        }
    }

    private static void findTriples(){
        int MAX=100;
        for(int i=1;i<MAX;i++){
            int xSq=i*i;
            for(int j=i+1;j<MAX;j++){
                int ySq=j*j;
                // For fixed i and j at most one k can satisfy the equation, so the break only
                // skips needless checks. k may reach MAX itself, while i and j stop below it.
                for(int k=j+1;k<=MAX;k++){
                    int zSq=k*k;
                    if(xSq+ySq==zSq){
                        Log.e("TAG_LOG", "x,y,z :"+i+","+j+","+k);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Euclid's algorithm, recursing on (b, a % b) until b divides a. Example: (12, 8) becomes (8,
     * 4), and 8 % 4 == 0 returns 4. b must be non-zero. Callers here pass i of at least 1.
     */
    private static int findGcd(int a, int b){
        if(a%b!=0)
            return findGcd(b,a%b);
        return b;
    }

    private static void findTotient(){
        int MAX=1000,result=1;
        double distNOverN=10000;
        for(int n=2;n<=MAX;n++){
            int distinct=0;
            for(int i=1;i<n;i++){
                if(findGcd(n,i)==1){
                    distinct++;
                }
            }
            double currentDistNOverN=1d*distinct/n;
            // The strict < keeps the first n that reaches the smallest ratio of coprime count to
            // n.
            if(currentDistNOverN<distNOverN){
                distNOverN=currentDistNOverN;
                result=n;
            }
        }
        Log.e("TAG_LOG","Totient: "+result);
    }

    private static void findDigitFactorial(){
        int n=10000000; double logFactorial=0.0;
        for(int i=1;i<=n;i++){
            logFactorial+=Math.log10(i);
        }
        // The digit count of n! is floor(log10 n!) + 1, with log10 n! built as a sum of log10 i so
        // the factorial itself is never formed.
        int factorialDigit=(int)Math.floor(logFactorial)+1;
        Log.e("TAG_LOG",""+factorialDigit);
    }

    private static void largestFourDigitNumber(){
        int MAX=200,firstNum=2,seqNum=1,index=0,MAX10K=10000;
        boolean[] notPrime=new boolean[MAX];
        for(int num=2;num<MAX;num++){
            // Trial division marks composites below 200. primeList then holds the primes in
            // increasing order.
            for(int i=2;i*i<=num;i++){
                if (num%i==0){
                    notPrime[num]=true;
                    break;
                }
            }
        }
        List<Integer> primeList=new ArrayList<>();
        for(int num=2;num<MAX;num++){
            if(!notPrime[num]){
                primeList.add(num);
            }
        }
        // The running sum starts at 2 and adds the current prime each step. It moves to the next
        // prime when the sum is divisible by it. Example: 2, 4, 6, where 6 % 3 == 0 switches to 3,
        // then 9, 12, and so on until the sum passes 10000.
        while(true){
            Log.e("TAG_LOG","Sec "+seqNum+": "+firstNum);
            firstNum+=primeList.get(index);
            if(firstNum>MAX10K){
                Log.e("TAG_LOG","Sequence: "+seqNum);
                Log.e("TAG_LOG","Last Prime: "+primeList.get(index));
                Log.e("TAG_LOG","Sequence Sum: "+firstNum);
                return;
            }
            seqNum++;
            if(firstNum%primeList.get(index+1)==0){
                index++;
            }
        }
    }

    private static void find1009Remainder(){
        int LIMIT=1018079, result=1,N=1009;
        for(int n=1;n<=LIMIT;n++){
            int num=n;
            // Removes one factor of 1009 from each multiple before multiplying. result stays below
            // 1009, so result * num stays below about 1.03e9 and fits in an int.
            if(num%N==0)
                num/=N;
            result*=num;
            result%=N;
        }
        Log.e("TAG_LOG","Remainder: "+result);
    }

    private static void findSolution156(){
        int MAX=100000,pairN=0;
        for(int i=1;i<MAX;i++){
            for(int j=i+1;j<MAX;j++){
                int product=i*j, sum=i+j;
                // Checks divisibility first so that product / sum == 156 means exact equality, not
                // a truncated quotient.
                if(product%sum==0 && product/sum==156){
                    Log.e("TAG_LOG","Pair "+(++pairN)+": "+i+","+j);
                }
            }
        }
        Log.e("TAG_LOG","Number of pair: "+pairN);
    }


    private static void findSolutionProductDivisor(){
        int[] primeArray={1,2,3,4,5,6,7,9}; long result=1;
        for(int i=0;i<primeArray.length;i++){
            int distPro=1;
            // distPro is the product of |a_i - a_j| over later elements j. The last element has
            // none, so its row stays 1. result multiplies every row into the product over all
            // pairs.
            for(int j=i+1;j<primeArray.length;j++){
                int diffElement=Math.abs(primeArray[i]-primeArray[j]);
                distPro*=diffElement;
            }
            Log.e("TAG_LOG","DistPro: "+distPro);
            result*=distPro;
        }
        Log.e("TAG_LOG","Product: "+result);
    }

    private static void findNNumbers(){
        int currentNumber=338800,firstTerm=1729,multiplyFactor=2,commonSum=12345,n=6,count=0;
        for(int i=currentNumber-firstTerm;i<=currentNumber+1729;i++){
            int nTerms=0;
            double firstTermTotal=i,termNTotal=1;
            for(int num=1;num<=n;num++){
                // For each i, adds ceil(i * 2^(num-1) / 1729) for num = 1 to 6, and counts the i
                // whose total is exactly 12345.
                nTerms+=(int)Math.ceil((firstTermTotal*termNTotal)/(1d*firstTerm));
                termNTotal*=multiplyFactor;
            }
            if(nTerms==commonSum){
                Log.e("TAG_LOG","Found "+(++count)+": "+i);
            }
        }
        Log.e("TAG_LOG","Count: "+count);
    }

    /**
     * Searches for a, b, c with 2^a + 3^b = 6^c - 1.
     */
    private static void findAbc236(){
        int N=20;
        long three, two, six=1,temp;
        // 6^19 is about 6.1e14, which fits in a long. The inner loops stop as soon as the power of
        // 3, or the power of 3 plus the power of 2, passes 6^c - 1.
        for(int i=1;i<N;i++){
            six*=6;
            temp=six-1;
            three=1;
            for(int j=1;;j++){
                three*=3;
                if(three>temp){
                    break;
                }
                two=1;
                for(int k=1;;k++){
                    two*=2;
                    if(three+two==temp){
                        Log.e("TAG_LOG","a,b,c: "+k+","+j+","+i);
                        Log.e("TAG_LOG","2^a,3^v,6^c: "+two+","+three+","+six);
                        break;
                    }
                    if(three+two>temp){
                        break;
                    }
                }
            }
        }
    }

    private static void factorGame(){
        int MAX=2015+2,count=0;
        boolean[] result=new boolean[MAX];
        for(int i=3;i<=MAX-2;i++){
            List<Integer> factorList=new ArrayList<>();
            for(int j=1;j<=i/2;j++){
                if(i%j==0){
                    factorList.add(j);
                }
            }
            for(int k=0;k<factorList.size();k++){
                // result[i] becomes true when removing some divisor d of at most i/2 leaves a
                // position i - d whose entry is false. Entries 1 and 2 stay false. Example: i = 3
                // removes 1 to reach 2, which is false, so result[3] is true.
                int left=i-factorList.get(k);
                if(!result[left]){
                    result[i]=true;
                    Log.e("TAG_LOG",""+i);
                    count++;
                    break;
                }
            }
        }
        Log.e("TAG_LOG","Count: "+count);
    }

    private static void findXpYp(){
        double a=1,b=2,acc=0.000000000001,c=(a+b)/2d;
        while (true){
            double cSquare=Math.pow(c,2);
            double sum=cSquare+cSquare, product=cSquare*cSquare;
            double equation=sum-product;
            // Bisects 2c^2 - c^4 = 0 on [1, 2], where the value is 1 at c = 1 and -8 at c = 2.
            // Example: c = 1.5 gives 4.5 - 5.0625 < 0, so b becomes 1.5. The search converges on
            // sqrt(2).
            if(Math.abs(equation)<acc){
                Log.e("TAG_LOG","x: "+c);
                return;
            }else if(equation  < 0){
                b=c;
            }else{
                a=c;
            }
            c=(a+b)/2;
        }
    }

    private static void findAbsentStudents(){
        int MAX=101,studentsHaveDoorOpen=0;
        boolean[] openedDoor=new boolean[MAX+1];

        for(int i=2;i<MAX;i++){
            // A door already open when its turn comes is counted and left as it is. Otherwise door
            // i and its multiples up to 100 are toggled. Example: i = 2 opens doors 2, 4 and 6, so
            // door 4 is counted at i = 4.
            if(openedDoor[i]){
                Log.e("TAG_LOG","Absent Student: "+i);
                studentsHaveDoorOpen++;
            }else{
                for(int student=i;student<=MAX-1;student+=i){
                    if(openedDoor[student]){
                        openedDoor[student]=false;
                    }else{
                        openedDoor[student]=true;
                    }

                }
            }
        }
        Log.e("TAG_LOG","Number of Absent Students: "+studentsHaveDoorOpen);
    }

    private static void lastTwoDigit(){
        int MAX=100,dividendBase=100,dividend=dividendBase*dividendBase,lastDigit=0;
        for(int x=1;x<=MAX;x++){
            for(int y=x+1;y<=MAX;y++){
                for(int z=y+1;z<=MAX;z++){
                    int product=x*y*z;
                    // product % 10000 % 100 equals product % 100. The largest product, 100 * 99 *
                    // 98 = 970200, fits in an int.
                    int dividedBy=product%dividend;
                    int modulo=dividedBy%dividendBase;
                    lastDigit+=modulo;
                    lastDigit%=dividendBase;
                }
            }
        }
        Log.e("TAG_LOG","Last Two Digit: "+lastDigit);
    }

    private static void xyzSquare2016(){
        // lim = 45 covers every integer whose square can reach 2016, since 44^2 = 1936 and 45^2 =
        // 2025. Signed values and permutations are counted as separate triplets.
        int lim=45,total=2016,tripletCount=0;
        for(int x=0-lim;x<=lim;x++){
            int xSquare=x*x;
            for(int y=0-lim;y<=lim;y++){
                int ySquare=y*y;
                for(int z=0-lim;z<=lim;z++){
                    int zSquare=z*z;
                    if(xSquare+ySquare+zSquare==total){
                        tripletCount++;
                        Log.e("TAG_LOG","Triplet "+tripletCount+": "+x+", "+y+", "+z);
                    }
                }
            }

        }
    }
}
