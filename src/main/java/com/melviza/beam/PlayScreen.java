package com.melviza.beam;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Iterator;

public class PlayScreen implements Screen {
    final beam game;

    Texture dropImage;
	Texture dropRedImage;

    Texture bucketImage;
    Sound dropSound;
    Music rainMusic;
    Sound swoosh;
    Sound splash;

    boolean gameIsOver;
    long gameOverTime;

    OrthographicCamera camera;
    SpriteBatch batch;

    Rectangle bucket;

    Array<movingRectangle> raindrops;
    Array<movingRectangle> buckets;
    long lastDropTime;
    long lastBucketTime;
    long dragStartTime;
    int dropsGathered;
    int health;
    double timeUntilDrop;
    int longestStreak;
    int currentStreak;


    int gunLoadStage;         //1 while a throw is being dragged
    float xStart, yStart, xEnd, yEnd;


    public static final class movingRectangle extends Rectangle {

        double xVel;
        double yVel;
        int streak = 0;
        int type = 0;           //1 = red drop that gives an extra life
    }

    public PlayScreen(final beam gam) {
        this.game = gam;

        // load the images for the droplet and the bucket, 64x64 pixels each
        batch = new SpriteBatch();
        dropImage = new Texture(Gdx.files.internal("droplet.png"));
        dropRedImage = new Texture(Gdx.files.internal("dropletRed.png"));
        bucketImage = new Texture(Gdx.files.internal("bucket.png"));

        // load the drop sound effect and the rain background "music"
        dropSound = Gdx.audio.newSound(Gdx.files.internal("cut.wav"));
        rainMusic = Gdx.audio.newMusic(Gdx.files.internal("rain.mp3"));
        swoosh = Gdx.audio.newSound(Gdx.files.internal("swoosh.wav"));
        splash = Gdx.audio.newSound(Gdx.files.internal("splash.mp3"));

        // start the playback of the background music immediately
        rainMusic.setLooping(true);
        rainMusic.play();

        // create the camera
        camera = new OrthographicCamera();
        // The camera uses a fixed 480x800 world with the y axis pointing up. All positions and
        // bounds in this class are in these units.
        camera.setToOrtho(false, 480, 800);

        // create the raindrops array and spawn the first raindrop
        raindrops = new Array<movingRectangle>();
        buckets = new Array<movingRectangle>();

        spawnRaindrop();

        gunLoadStage = 0;
        beam.currentScore = 0;
        health = 3;
        // The first gap between drops is 6e8 ns (0.6 s). Each spawn shrinks it by 2%, so the
        // second gap is 5.88e8 ns.
        timeUntilDrop = 6e8;
        gameIsOver = false;
    }

    @Override
    public void render(float delta) {
        // clear the screen with a dark blue color. The
        // arguments to glClearColor are the red, green
        // blue and alpha component in the range [0,1]
        // of the color to be used to clear the screen.

        if (gameIsOver){

            //show Death Red
            Gdx.gl.glClearColor(0.8f, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);



            rainMusic.stop();


            if (beam.currentScore > beam.bestScore){
                beam.bestScore = beam.currentScore;
            }

            // 1500000000 * 0.1 is 150,000,000 ns, so the red screen shows for about 0.15 s before
            // switching to the game-over screen.
            if (TimeUtils.nanoTime() - gameOverTime > 1500000000*0.1) {
                game.setScreen(new GameOverScreen(game));
                // This screen is disposed right after the new screen is set, so the frame ends
                // here and nothing below uses its resources.
                dispose();
                return;
            }


        }

        else{

            Gdx.gl.glClearColor(0.0f, 0.0f, 0.2f, 1);

            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }


        // tell the camera to update its matrices.
        camera.update();

        game.batch.setProjectionMatrix(camera.combined);
        game.batch.begin();

        game.font.draw(game.batch, Integer.toString(beam.currentScore), 10, 64);
        game.font.draw(game.batch, Integer.toString(health), 10, 128);



        for (movingRectangle raindrop : raindrops) {
            if(raindrop.type == 0)game.batch.draw(dropImage, raindrop.x, raindrop.y);
            else if (raindrop.type == 1)game.batch.draw(dropRedImage, raindrop.x, raindrop.y);
        }
        for (movingRectangle bucket : buckets) {
            game.batch.draw(bucketImage, bucket.x, bucket.y);
        }
        game.batch.end();

         //process user input
        if(Gdx.input.isTouched() && gameIsOver == false) {

            Vector3 touchPos = new Vector3();
            touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            camera.unproject(touchPos);

            gunLoadStage = 1;
            // An xStart of 0 means no drag is in progress, so only the first touched frame records
            // the start point and time. Later frames just move the end point.
            if (xStart == 0){xStart = touchPos.x; yStart = touchPos.y; dragStartTime = TimeUtils.nanoTime();}

            xEnd = touchPos.x; yEnd = touchPos.y;

        }
        // The throw fires on the first frame after the finger lifts, using the start and end
        // points gathered while it was down.
        if(!Gdx.input.isTouched() && gunLoadStage == 1){
            gunLoadStage = 0;
            // The throw time passed in is the length of the drag, from its first touched frame.
            spawnBucket(xStart, yStart, xEnd, yEnd, TimeUtils.nanoTime() - dragStartTime);
            // Resetting the start to 0 lets the next touch record a fresh start point.
            xStart = 0; yStart = 0;
        }

        // check if we need to create a new raindrop
        if (TimeUtils.nanoTime() - lastDropTime > timeUntilDrop) {
            spawnRaindrop();
            timeUntilDrop *= 0.98;
        }

        // move the raindrops, remove any that are beneath the bottom edge of
        // the screen or that hit the bucket. In the latter case we play back
        // a sound effect as well.
        Iterator<movingRectangle> bucketIter = buckets.iterator();

        while (bucketIter.hasNext()) {
            movingRectangle bucket = bucketIter.next();
            bucket.y += bucket.yVel * Gdx.graphics.getDeltaTime();
            bucket.x += bucket.xVel * Gdx.graphics.getDeltaTime();

            // Gravity is subtracted once per frame, not scaled by delta time.
            bucket.yVel -= 45;//GRAVITY

            // Buckets are removed only once they rise past the top edge, 5 px above the 800-high
            // view.
            if (bucket.y > 805) bucketIter.remove();

            // At a wall the sideways speed reverses and halves, and the bucket is pushed 15 px
            // back inside so it does not bounce again on the next frame.
            if(bucket.x < 0){
                bucket.xVel *= -0.5;
                bucket.x += 15;
            }
            // 416 is 480 minus the 64 px bucket width, the right edge for the bucket's left side.
            if(bucket.x > 416){
                bucket.xVel *= -0.5;
                bucket.x -= 15;
            }

        }

        Iterator<movingRectangle> iter = raindrops.iterator();
        while (iter.hasNext()) {
            movingRectangle raindrop = iter.next();
            raindrop.y += raindrop.yVel * Gdx.graphics.getDeltaTime();



            raindrop.yVel -= 10;//GRAVITY

            // A drop counts as missed only once its top edge is below the screen bottom.
            if (raindrop.y + 64 < 0) {
                //SPLAT
                iter.remove();
                Gdx.input.vibrate(35);
                health--;
                splash.play();
                Gdx.gl.glClearColor(0.8f, 0, 0, 1);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                // Health is checked for exactly 0 after each miss, so the game ends on the miss
                // that uses the last life.
                if(health == 0){gameIsOver = true; gameOverTime = TimeUtils.nanoTime();} //end game
            }


            else {
                Iterator<movingRectangle> colliders = buckets.iterator();
                while (colliders.hasNext()) {
                    movingRectangle collider = colliders.next();
                    if (raindrop.overlaps(collider)) {
                        if(raindrop.type == 1){
                            // A red drop caught by a bucket adds one life.
                            health++;                                // the only way to get health
                        }
                        // The streak belongs to the bucket that made the catch, so each thrown
                        // bucket counts its own catches.
                        collider.streak++;
                        dropSound.play();
                        // The drop is removed through the iterator so the array can change during
                        // the loop.
                        iter.remove();
                        beam.currentScore += 1;

                        currentStreak = collider.streak;
                        if(collider.streak > longestStreak){
                            longestStreak = collider.streak;
                        }
                        // Stopping after the first overlapping bucket means a drop scores only
                        // once, even when buckets overlap.
                        break;
                    }
                }
            }



        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // dispose of the native resources
        dropImage.dispose();
        dropRedImage.dispose();
        bucketImage.dispose();
        dropSound.dispose();
        rainMusic.dispose();
        swoosh.dispose();
        splash.dispose();
        batch.dispose();
    }

    private void spawnRaindrop() {
        movingRectangle raindrop = new movingRectangle();
        // 480 - 64 keeps the whole 64 px drop inside the 480-wide view.
        raindrop.x = MathUtils.random(0, 480-64);
        raindrop.y = 800;
        raindrop.width = 64;
        raindrop.height = 64;
        raindrop.yVel = -200;
        // MathUtils.random() returns a value in [0, 1), so about 4% of drops are red.
        if(MathUtils.random() > 0.96){
            raindrop.type = 1;
        }
        raindrops.add(raindrop);
        // The spawn time is stamped here, so render measures the next gap from this drop.
        lastDropTime = TimeUtils.nanoTime();
    }
    private void spawnBucket(float xStart, float yStart, float xEnd, float yEnd, long throwTime) {
        movingRectangle bucket = new movingRectangle();

        bucket.x = xEnd - 32;
        // The bucket is centred on the release point, then raised 35 px.
        bucket.y = yEnd - 32 + 35;
        bucket.width = 64;
        bucket.height = 64;



        //ATAN
        double angle = Math.atan2((yEnd - yStart),(xEnd - xStart));

        //basic speed
        bucket.xVel = (15 * Math.cos(angle) * Math.abs(xEnd - xStart) /  throwTime) * 1000000000;
        // Every throw gets an upward base of 600 px/s, and the total is capped at 2000 px/s.
        bucket.yVel = Math.min(( 10 * Math.sin(angle) * Math.abs(yEnd - yStart) /  throwTime) * 1000000000 + 600,
                2000);

        buckets.add(bucket);
        lastBucketTime = TimeUtils.nanoTime();
        swoosh.play();
    }
    private void spawnSideBucket(float xStart, float yStart, float xEnd, float yEnd, long throwTime) {
        movingRectangle bucket = new movingRectangle();

        bucket.x = xEnd - 32;
        bucket.y = yEnd - 32 + 50;
        bucket.width = 64;
        bucket.height = 64;

        //ATAN
        double angle = Math.atan2((yEnd - yStart),(xEnd - xStart));


        //basic speed
        bucket.xVel = (15 * Math.cos(angle) * Math.abs(xEnd - xStart) /  throwTime) * 1000000000;
        bucket.yVel = Math.max(( 10 * Math.sin(angle) * Math.abs(yEnd - yStart) /  throwTime) * 1000000000 + 800,
                3500);

        bucket.xVel *= 2;
        bucket.yVel -= 50;



        buckets.add(bucket);
        lastBucketTime = TimeUtils.nanoTime();
    }



}
